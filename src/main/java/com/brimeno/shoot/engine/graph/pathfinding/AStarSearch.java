package com.brimeno.shoot.engine.graph.pathfinding;

import com.brimeno.shoot.engine.graph.Graph;
import com.brimeno.shoot.engine.graph.GraphEdge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

public final class AStarSearch {
	private Heuristic heuristic;
	private Graph graph;
	private float[] costSoFar;
	/**
	 * Read by AStarComparator, so a node's value must be set before the node is offered to the
	 * queue.
	 */
	protected float[] estimatedCost; // used by the comparator
	private GraphEdge[] settledFrom;
	private GraphEdge[] cameFrom;	
	private Integer start;
	private Integer goal;
	private PriorityQueue openSet;

	/**
	 * Creates a new instance of AStarSearch
	 */
	public AStarSearch(Graph graph, Heuristic heuristic) {
		this.heuristic = heuristic;
		this.graph = graph;
		// Arrays are sized from the node count at construction; nodes added to the graph later
		// have no slot here.
		this.settledFrom = new GraphEdge[graph.getNodeCount()];
		this.cameFrom = new GraphEdge[graph.getNodeCount()];
		this.costSoFar = new float[graph.getNodeCount()];
		this.estimatedCost = new float[graph.getNodeCount()];
		this.openSet = new PriorityQueue(graph.getNodeCount(), new AStarComparator(this));
	}
	
	/**
	 * Reset for a run
	 */
	private void reset() {
		openSet.clear();
		Arrays.fill(costSoFar, 0f);
		Arrays.fill(estimatedCost, 0f);
		Arrays.fill(cameFrom, null);
		Arrays.fill(settledFrom, null);
	}
	
	/**
	 * Ask to clean up
	 */
	public final void dispose() {
		reset();
        
        // Mark everything for GC and ensure they're all null after disposal call
        graph = null;
        
        heuristic = null;
        
		costSoFar = null;
		estimatedCost = null;
		settledFrom = null;
		cameFrom = null;
		openSet = null;
	}

	/**
	 * Attempts to get the best path
	 * @param start The index of the start node (should be valid)
	 * @param goal The index of the goal node (should be valid)
	 * @return A list of node indices ending with the goal
	 */
	public final List findPath(Integer start, Integer goal) {
		reset();
		this.start = start;
		this.goal = goal;
		
		// Initially open set contains just the start node
		openSet.offer(start);                 		
		
		// Begin the search algorithm
		while (!openSet.isEmpty()) {
			// Settle top node, mark its edge
			Integer currentNodeIndex = (Integer)openSet.poll();
			// The edge is fixed only when the node leaves the queue; buildPath follows these
			// settled edges, not cameFrom.
			settledFrom[currentNodeIndex.intValue()] = cameFrom[currentNodeIndex.intValue()];
			
	        // If the node removed is the target node, done
			if(currentNodeIndex.equals(goal))
				break;
			
			// Now, for each edge connected to the current node... 
			List neighbors = graph.getEdges(currentNodeIndex);
			for(int i = 0; i < neighbors.size(); i++) {
				GraphEdge connection = (GraphEdge)neighbors.get(i);
				
				// we are going to calculate heuristic for each edge traversed! 
                // slightly inefficient but this option gives us a more flexible heuristic
                // for general graphs
                float hCost = heuristic.estimate(graph, goal, connection.getTarget());


				// By adding the cost so far (= node's gCost) to what it will cost us to move along the edge
				// from the nearest node on the path to the current node (the edge cost) we can calculate how
				// much it will cost to travel to the node at the end of the edge (gCost)
				float gCost = costSoFar[currentNodeIndex.intValue()] + connection.getCost();
				
		        
				// node reached for the first time; an edge back to the start does not count
				if (cameFrom[connection.getTarget().intValue()] == null && !connection.getTarget().equals(start)) {
					// as soon as we find an edge leading to a node not visited before we add it to the open list
					// and flag it as visited
					estimatedCost[connection.getTarget().intValue()] = gCost + hCost;
		            
					// here we store the cost so far
					costSoFar[connection.getTarget().intValue()] = gCost;                    
		                		            
					// estimatedCost was set just above because the queue places a node by its cost
					// at the moment of the offer.
					openSet.offer(connection.getTarget());
					cameFrom[connection.getTarget().intValue()] = connection;
				} else if ((gCost < costSoFar[connection.getTarget().intValue()]) 
							&& (settledFrom[connection.getTarget().intValue()] == null)) {

					estimatedCost[connection.getTarget().intValue()] = gCost + hCost;
		            
					costSoFar[connection.getTarget().intValue()] = gCost;                    
		                
					// cheaper path found: re-queue the node with its new cost
					openSet.remove(connection.getTarget());

					// Remove and offer again because PriorityQueue does not reorder an element
					// whose cost changes in place.
					openSet.offer(connection.getTarget());
					cameFrom[connection.getTarget().intValue()] = connection;
				}
			}
		}
	
		// We have finished processing, either successfully or not. Build the paths.
		return buildPath();
	}
	
	/**
	 * Builds the shortest path
	 */
	private List buildPath() {
		List path = new ArrayList(); 
		
		Integer nodeIndex = goal;
		path.add(nodeIndex);
		// Stops at the start or at a node with no settled edge. An unreached goal gives just
		// [goal]; for a path 0 to 3 to 5 the list is [0, 3, 5].
		while(!nodeIndex.equals(start) && settledFrom[nodeIndex.intValue()] != null) {
			nodeIndex = settledFrom[nodeIndex.intValue()].getSource();
			path.add(0, nodeIndex);
		}
		
		return path;
	}
}
