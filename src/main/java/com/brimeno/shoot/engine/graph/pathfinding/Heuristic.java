package com.brimeno.shoot.engine.graph.pathfinding;

import com.brimeno.shoot.engine.graph.Graph;

/**
 * An heuristic is a function used by search algorithms such 
 * as A* that can make an informed decision about which is the
 * best path to take in a graph.
 */
public abstract class Heuristic {
	/**
	 * Estimates the cost of reaching the target from the source
	 * node.
	 * @param graph The graph
	 * @param source The source node
	 * @param target The target node
	 * @return The estimated cost
	 */
	public abstract float estimate(Graph graph, int source, int target);
}
