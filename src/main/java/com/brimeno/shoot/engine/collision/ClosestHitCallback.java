/*
 * Finds the closest fixture along a ray whose category bits overlap 0x105 and whose body's user
 * data is not the excluded object. It stores that user data as the hit entity, along with the
 * fraction and point; reset clears them before the next cast.
 */
package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.util.math.Vector2f;

public final class ClosestHitCallback 
	implements RayCastCallback 
{
	// last body hit
	private Collidable hitEntity;
	private Vector2f point = new Vector2f();
	private float fraction;
	private Object excluded;
	
	public ClosestHitCallback(Object exclude) {
		reset(exclude);
	}

	public void reset(Object exclude) {
		excluded = exclude;
		fraction = 2.0f;
		point.setZero();
		hitEntity = null;
	}

	private boolean hasHit() {
		return fraction <= 1f;
	}

	private Vector2f getPoint() {
		return point;
	}

	public Collidable getHitEntity() {
		return hitEntity;
	}

	public float getFraction() {
		return fraction;
	}

	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		// The exclusion compares by reference, so excluding null also skips bodies without user
		// data.
		if (excluded != fixture.getBody().getUserData()) {
			if ((fixture.getFilterData().categoryBits & 0x105) != 0) 
			{
				if (fraction < this.fraction) {
					this.fraction = fraction;
					this.point.set(point);
					hitEntity = (Collidable)fixture.getBody().getUserData();
				}
			}
		}
		// Always returning 1 keeps the ray full length so every fixture is reported; the fraction
		// comparison alone keeps the closest.
		return 1f;
	}
}
