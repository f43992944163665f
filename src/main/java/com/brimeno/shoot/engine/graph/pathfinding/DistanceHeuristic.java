/*
 * Estimates cost between two graph nodes, which must both be Waypoint instances or the casts throw
 * ClassCastException. AStarSearch passes the goal as source.
 */
package com.brimeno.shoot.engine.graph.pathfinding;

import com.brimeno.shoot.engine.graph.Graph;
import com.brimeno.shoot.engine.graph.Waypoint;
import com.brimeno.shoot.util.math.Vector2f;

public final class DistanceHeuristic extends Heuristic {
	/**
	 * @see Heuristic#estimate
	 */
	public final float estimate(Graph graph, int source, int target) {
		Waypoint n1 = (Waypoint)graph.getNode(source);
		Waypoint n2 = (Waypoint)graph.getNode(target);
	
		// This value is returned unless neither waypoint is walkable.
		float cost = 10000;
		if (!n1.isWalkable() && !n2.isWalkable()) {
			Vector2f position1 = n1.getPosition();
			Vector2f position2 = n2.getPosition();
			
			cost = position1.distance(position2);
		}
		return cost;
	}
}
