/*
 * Records the nearest ray hit on any fixture whose category bits share at least one bit with the
 * mask, keeping its fraction and point. Results persist between casts, so reset must run before
 * each reuse.
 */
package com.brimeno.shoot.engine.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.brimeno.shoot.util.math.Vector2f;

public final class CategoryRayCallback 
	implements RayCastCallback 
{
	private float fraction;
	private Vector2f point = new Vector2f();
	private int mask;

	public CategoryRayCallback(int mask) {
		reset(mask);
	}

	public void reset() {
		reset(mask);
	}
	
	public void reset(int mask) {
		this.mask = mask;
		// 2 lies outside the ray's 0 to 1 fraction range, so it marks no hit until a matching
		// fixture reports.
		fraction = 2f;
		point.setZero();
	}

	public boolean hasHit() {
		return fraction <= 1f;
	}

	public Vector2f getPoint() {
		return point;
	}

	public float getFraction() {
		return fraction;
	}

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {

		if ((fixture.getFilterData().categoryBits & mask) != 0) {
			if (fraction < this.fraction) {
				this.fraction = fraction;
				// The location of the hit is kept in point.
				this.point.set(point);
				// Returning the hit fraction clips the ray there, so later reports can only be
				// nearer; 1 leaves the ray unclipped for fixtures that don't match or are farther.
				return fraction;
			}
		}
		return 1f;
	}
}
