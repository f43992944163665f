package com.brimeno.shoot.engine.graph;

/**
 * Base for all nodes in a graph. An index of -1 marks
 * the node as invalid.
 */
public class GraphNode {
	/**
	 * Invalid index value
	 */
	private static int DEFAULT_INDEX = -1;
	/**
	 * An index of -1 means the node is not a member; Graph checks this before adding edges and
	 * when pruning them.
	 */
	private int index;


	/**
	 * Creates a new instance of GraphNode, 
	 * index invalid initially.
	 */
	public GraphNode() {
		this(DEFAULT_INDEX);
	}

	public GraphNode(int index) {
		this.index = index;
	}
	
	/** @return The index of this node. */
	public final int getIndex() {
		return index;
	}
	
	/**
	 * Sets the index of this node to the given value.
	 */
	public final void setIndex(int newIndex) {
		index = newIndex;
	}
}
