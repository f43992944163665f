package com.brimeno.shoot.engine.graph.pathfinding;

import com.brimeno.shoot.engine.graph.Graph;
import com.brimeno.shoot.engine.graph.GraphEdge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Uses Dijkstra's algorithm to compute single source shortest path. 
 * All data is reset with each run, instead of allocating new arrays.
 */
public final class DijkstraSearch {
	private Graph graph;

    /** The distances (traversal costs) */
	protected float[] distances;

    /** The edge into a node, used to extract the best path */
	private GraphEdge[] settledFrom;

    /** The best edge into each node found so far */
	private GraphEdge[] cameFrom;
	private Integer start;
	private Integer goal;
	private PriorityQueue openSet;

	/**
	 * Creates a new instance of DijkstraSearch
	 */
	public DijkstraSearch(Graph graph) {
		this.graph = graph;

		settledFrom = new GraphEdge[graph.getNodeCount()];
		cameFrom = new GraphEdge[graph.getNodeCount()];
		distances = new float[graph.getNodeCount()];

		// The comparator reads distances directly, so the queue shares this object's arrays. All
		// arrays are sized from the node count at construction.
		this.openSet = new PriorityQueue(graph.getNodeCount(), new DijkstraComparator(this));
	}
	
    /**
     * Clears lists, and temporary values, to avoid re-creating them each find path
     */
    private void reset() {
        // Clear the lists
        openSet.clear();
        
		Arrays.fill(distances, 0f);
		Arrays.fill(cameFrom, null);
		Arrays.fill(settledFrom, null); 
    }
    
	/**
	 * Ask to clean up
	 */
	public final void dispose() {
		reset();
        
        // Mark everything for GC and ensure they're all null after disposal call
		openSet = null;
        distances = null;
		settledFrom = null;
		cameFrom = null;
        graph = null;
	}

	/**
	 * Compute the distance from the source to every reachable node.
	 * @param source Source for single source distance
	 */
	public final void computeDistances(Integer source) {
		// -1 is never reached, so the whole graph is searched
		findPath(source, -1);
	}

	/**
	 * Runs the search until the goal is settled or nothing is left open.
	 * @param start The index of the source node (should be valid)
	 * @param goal  The index of the target node, or -1 to search the whole graph
	 */
	private void findPath(Integer start, Integer goal) {
        
        // reset all the internal variables so we can search a new graph
        reset();
        
        this.start = start;
		this.goal = goal;

		// put the source on the priority queue
        openSet.offer(start);                 		
		
	    // Loops until there is nothing left open
		while (!openSet.isEmpty()) {
	        // Remove top node, mark its edge
            Integer currentNodeIndex = (Integer)openSet.poll();
			// Marks the node as final; a cheaper path found later is ignored once settledFrom is
			// set.
			settledFrom[currentNodeIndex.intValue()] = cameFrom[currentNodeIndex.intValue()];

            // check if it's the target, if so, break out of search
            if(currentNodeIndex.equals(goal))
                break;
                
			List neighbors = graph.getEdges(currentNodeIndex);
	                
	        // Now, for each edge connected to the current node... 
			for(int i = 0; i < neighbors.size(); i++) {
				GraphEdge connection = (GraphEdge)neighbors.get(i);
			            
				// By adding the cost so far (= node's gCost) to what it will cost us to move along the edge
				// from the nearest node on the path to the current node (the edge cost) we can calculate how
				// much it will cost to travel to the node at the end of the edge (gCost)
				float gCost = distances[currentNodeIndex.intValue()] + connection.getCost();
		        
				// node reached for the first time
				if (cameFrom[connection.getTarget().intValue()] == null && !connection.getTarget().equals(start)) {
					// as soon as we find an edge leading to a node not visited before we add it to the open list
					// and flag it as visited
					distances[connection.getTarget().intValue()] = gCost;
		            
					// distances was written just above because the queue orders the node by its
					// value at insertion.
					openSet.offer(connection.getTarget());
					cameFrom[connection.getTarget().intValue()] = connection;
				} else if ((gCost < distances[connection.getTarget().intValue()]) 
							&& (settledFrom[connection.getTarget().intValue()] == null)) {

					distances[connection.getTarget().intValue()] = gCost;
		                
					// cheaper path found: re-queue the node with its new distance
					openSet.remove(connection.getTarget());

					// Remove and offer again so the heap sees the lower distance; PriorityQueue
					// does not resift an element in place.
					openSet.offer(connection.getTarget());
					cameFrom[connection.getTarget().intValue()] = connection;
				}
	        }
		}
	}
	
    /**
     * @return The settled edge into each node
     */
	private GraphEdge[] getSettledEdges() {
		return settledFrom;
	}

    /**
     * @return The distance (path length) of the goal node from start
     */
	private float getGoalDistance() {
		// Meaningful only for a goal of 0 or more; computeDistances passes -1, which would index
		// out of range here.
		return distances[goal.intValue()];
	}
	
    /**
     * Only valid after call to computeDistances
     * @param node The node to look up
     * @return The distance to node from source
     */
	public final float getDistance(Integer node) {
		// Unreached nodes read 0, the same value as the source, so a 0 does not by itself mean the
		// node was reached.
		return distances[node.intValue()];
	}

	/**
	 * Internal method to build the shortest path
	 */
	private List buildPath() {
		List path = new ArrayList(); 
		
		Integer nodeIndex = goal;
		path.add(nodeIndex);
		// Walks settled edges back from the goal. If the goal was never settled, the list holds
		// only the goal.
		while(!nodeIndex.equals(start) && settledFrom[nodeIndex.intValue()] != null) {
			nodeIndex = settledFrom[nodeIndex.intValue()].getSource();
			path.add(0, nodeIndex);
		}
		
		return path;
	}
}
