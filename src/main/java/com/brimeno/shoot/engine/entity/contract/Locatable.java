package com.brimeno.shoot.engine.entity.contract;

import com.brimeno.shoot.util.math.Vector2f;

/**
 * The implementer of this interface owns a position in space
 */
public interface Locatable {

	/**
	 * @param position the new position of the entity
	 */
	public void setPosition2(Vector2f position);

	/**
	 * return the position of the sprite in the 2d-space
	 */
	public Vector2f getPosition();

	/**
	 * @return the rotation of the sprite in the 2d-space
	 */
	public float getRotation2();

	/**
	 * @param rotation the new rotation of the entity
	 */
	void setRotation(float rotation);
}
