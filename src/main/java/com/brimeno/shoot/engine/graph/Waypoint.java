package com.brimeno.shoot.engine.graph;

import com.brimeno.shoot.util.math.Vector2f;

/**
 * Waypoint extends GraphNode by providing a 2D postion 
 * the node is located at and if the waypoint is walkable or
 * not.
 */
public final class Waypoint extends GraphNode {
	private Vector2f position;
	private boolean walkable;

	
	/**
	 * Creates a new instance of Waypoint
	 */
	public Waypoint(int index, Vector2f position, boolean walkable) {
		super(index);
		// The position is copied, so later changes to the caller's vector do not move the
		// waypoint.
		this.position = new Vector2f(position);
		this.walkable = walkable;
	}
	
	// Getters and setters
	public final Vector2f getPosition() {
		// Returns the internal vector, so changes made through it move the waypoint.
		return position;
	}
	
	private void setPosition(Vector2f position) {
		this.position = position;
	}
	
	public final boolean isWalkable() {
		return walkable;
	}
	
	private void setWalkable(boolean walkable) {
		this.walkable = walkable;
	}
}
