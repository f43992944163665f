package com.brimeno.shoot.engine.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Graph dynamically add and delete nodes and edges to be used 
 * in a path finding algorithm.
 * <p>
 * A graph could be directed or undirected:
 * </p>
 * <ul>
 * <li>Undirected: when you add an edge an extra inverse edge is added</li>
 * <li>Directed: you add each edge one at a time and therefore have the
 * knowledge required to create more complex relationships.</li>
 * </ul>
 * <p>
 * A graph indexes its nodes:
 * </p>
 * <ul>
 * <li>This index is used to index the edges to that they are nice and fast
 * lookup time.</li>
 * <li>If the index is INVALID then it's not a member</li>
 * </ul>
 * <p>
 * A graph is responsible for removing edges when nodes are removed.
 * This is to ensure there are no dangling edges.
 * </p>
 * <p>
 * Again, it's important to remember that all operations are based on indices,
 * not pointers.
 * </p>
 */
public final class Graph {
	/**
	 * Node i sits at position i. edges holds one list of outgoing edges per node at the same
	 * position, so the two lists must grow together.
	 */
	private List nodes;
	private List edges;
	private boolean directed;
	/**
	 * Matches nodes.size() as long as nodes are only appended through addNode.
	 */
	private int nextIndex;
	
	/**
	 * Creates a new instance of Graph 
	 */
	public Graph(boolean directed) {
    this.directed = directed;
		nodes = new ArrayList();
		edges = new ArrayList();
	}
	
	/**
	 * @return Current number of nodes in the graph
	 */
	public final int getNodeCount() {
		return nodes.size();
	}
	
	/**
	 * Given an index, this method returns a reference 
	 * to the node at position index.
	 * @param index The index of the node to return
	 * @return A reference to the node at position index
	 */
	public final GraphNode getNode(int index) {
		return (GraphNode)nodes.get(index);
	}
	
	/**
	 * @return A reference to the nodes in the graph.
	 * @see #getNode
	 */
	public final List getNodes() {
		return nodes;
	}
	
	/**
	 * Adds an edge to the graph. If it's undirected the 
	 * reverse edge is also added.
	 * <p>
   * Validates the data first by ensuring that the edge 
   * points to valid nodes within the graph. It also checks 
   * to ensure that the same edge is not added twice.
   * </p>
   * @param edge The edge to be added
	 */
	public final void addEdge(GraphEdge edge) {
		// Ensure the nodes are valid
		if(((GraphNode)nodes.get(edge.getTarget().intValue())).getIndex() == -1 ||
			((GraphNode)nodes.get(edge.getSource().intValue())).getIndex() == -1) 
			return;
			
		// Add the edge if it doesn't already exist		
		if(isEdgeMissing(edge.getSource(), edge.getTarget()))
			((List)edges.get(edge.getSource())).add(edge);

		// If the graph is undirected we must add another connection in the opposite direction
		if(!directed) {
			// Check to see if this edge has already been added. We must do this separately 
			// to the above test because it's possible that the edge is added, but this is an
			// undirected graph
			if(isEdgeMissing(edge.getTarget(), edge.getSource())) {
				// The reverse edge is a separate copy, so changing one direction never alters the
				// other.
				GraphEdge newEdge = (GraphEdge)edge.copy();
				// Need to alter the IDs of this connection
				newEdge.setTarget(edge.getSource());
				newEdge.setSource(edge.getTarget());
				((List)edges.get(edge.getTarget())).add(newEdge);
			}
		}
	}
	
	/**
	 * @param source 
	 * @param target 
	 * @return True if the edge does not already exist
	 */
	private boolean isEdgeMissing(int source, int target) {
		// Only the source node's own list is scanned, so the cost grows with that node's
		// out-degree.
		GraphEdge result = null;
		List sourceList = (List)edges.get(source);
  		for (int i = 0; i < sourceList.size(); i++) {
  			// Check to see if the edge already exists
  			GraphEdge edge = (GraphEdge)sourceList.get(i);
			if (edge.getTarget().intValue() == target) {
				result = edge;
				break;
			} 
  		}

		if (result == null)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a reference to the edges attached to a specific node.
	 * @param index Index of the node
	 * @return A list of the edges attached to a specific node.
	 */
	public final List getEdges(int index) {
		return (List)edges.get(index);
	}
	
	/**
	 * @param source 
	 * @param target 
	 * @return Reference to the edge requested or null if doesn't exist
	 */
	private GraphEdge findEdge(int source, int target) {
		List sourceList = (List)edges.get(source);
  		for (int i = 0; i < sourceList.size(); i++) {
  			// Check to see if the edge already exists
  			GraphEdge edge = (GraphEdge)sourceList.get(i);
			if (edge.getTarget().intValue() == target) {
				return edge;
			} 
  		}
		return null;
	}

	/**
	 * @return The next unassigned index
	 */
	public final int getNextIndex() {
		return nextIndex;
	}

	/**
	 * Adds a node to the graph
	 * @param node The node to be added
	 * @return The graph's internal index of the node, or -1 if it was not added.
	 */
	public final int addNode(GraphNode node)  {
		// If the nodes ID equals next index the node can be added simply by pushing
		// it to the back of the vector
    	if (node.getIndex() < nodes.size()) {
			// The slot is only replaced if it holds an active node
			if (((GraphNode)nodes.get(node.getIndex())).getIndex() != -1) {
				// A slot is overwritten only while it holds an active node; an invalidated slot
				// gives -1 and stays as it is.
				nodes.set(node.getIndex(), node);

				// Return the node's ID
				return node.getIndex();
			}
				
			return -1;
		} else if(node.getIndex() == nextIndex) {
			// The node and its empty edge list are appended together, which keeps both lists
			// aligned by index.
			nodes.add(node);
			
			// one edge list per node
			edges.add(new ArrayList());
			
			// Return the new ID and increment the next ID
			return nextIndex++;
		} else {
			return -1;
		}
	}
	
	/**
	 * Removes a node from the graph and removes any reference to it in the edge structures.
	 * @param index The node's internal index
	 */
	private void removeNode(int index) {
		((GraphNode)nodes.get(index)).setIndex(-1);

		// Relies on every edge having a stored reverse, so the incoming edges can be found from
		// this node's outgoing list.
		if(!directed) {
			List edgeList = (List)edges.get(index);
	
			// Remove all edges leading from this node and remove the 
			// corresponding edge leading to this node from the adjacent nodes.
  			for (int i = 0; i < edgeList.size(); i++) {
  				GraphEdge currentEdge = (GraphEdge)edgeList.get(i);
				List destinationEdgeList = (List)edges.get(currentEdge.getTarget());
				for (int j = 0; j < destinationEdgeList.size(); j++) {
					GraphEdge destinationEdge = (GraphEdge)destinationEdgeList.get(j);
					if (destinationEdge.getTarget().intValue() == index) {
						// Only the first match is removed, since addEdge never stores two edges
						// between the same pair.
						destinationEdgeList.remove(j);
						break;
					} 
				}
  			}
  			edgeList.clear();
		} else {
			// Directed graph: drop every edge touching an invalidated node
			removeInvalidEdges();
		}
	}

	/**
	 * Iterates through all the edges in the graph and removes any that point
 	 * to an invalidated node.
	 */
	private void removeInvalidEdges() {
  		for (int i = 0; i < edges.size(); i++) { 
  			List edgeList = (List)edges.get(i);
  			for (int j = 0; j < edgeList.size(); j++) {
  				// Get to and from indices
	  			GraphEdge edge = (GraphEdge)edgeList.get(j);

	  			if (((GraphNode)nodes.get(edge.getTarget().intValue())).getIndex() == -1 ||
	  				((GraphNode)nodes.get(edge.getSource().intValue())).getIndex() == -1) {
	  					edgeList.remove(j);
	  					// Step back because remove shifts the following edges down by one.
	  					j--;
	  				}
	  		}
  		}
	}
	
	/**
	 * Hard destroy
	 */
	public final void dispose() {
		edges.clear();
		nodes.clear();
		
		// After dispose, indices start again from 0.
		nextIndex = 0;
	}
}
