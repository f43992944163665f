package com.brimeno.shoot.engine.graph;

/**
 * An edge in a graph. An edge connects a source node to a target node.
 */
public final class GraphEdge {
	/**
	 * Source and target are node indices into Graph's node list and per-node edge lists, not
	 * references to nodes.
	 */
	private Integer source;
	private Integer target;
	private float cost;
	
	/**
	 * Creates a new instance of GraphEdge
	 */
	public GraphEdge(Integer source, Integer target, float cost) {
		this.source = source;
		this.target = target;
		this.cost = cost;	
	}
	
	/** 
	 * @return A copy of this edge
	 */
	public final GraphEdge copy() {
		return new GraphEdge(source, target, cost);
	}
	
	public final Integer getSource() {
		return source;
	}
	
	public final void setSource(Integer source) {
		this.source = source;
	}
	
	public final Integer getTarget() {
		return target;
	}
	
	public final void setTarget(int target) {
		this.target = target;
	}
	
	public final float getCost() {
		return cost;
	}
	
	private void setCost(float cost) {
		this.cost = cost;
	}
	
	/**
	 * @see GraphEdge#copy()
	 */
	public final Object clone() {
		return copy();
	}
}
