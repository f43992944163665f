/*
 * Box2D ray-cast callback that records two fractions along the ray: the nearest fixture whose
 * category bits include bit 1, and where the target's body was hit. reportRayFixture always
 * returns 1, so the ray is not clipped and every fixture along it is reported.
 */
package com.brimeno.shoot.model.effect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.brimeno.shoot.model.entity.traits.Collidable;

public final class RayOcclusionCallback implements RayCastCallback {
    private Object target;

    private float hitFraction;
    private float closestFraction;

    private Explosion explosion;

    public RayOcclusionCallback(Explosion sender, Object target) {
        this.target = target;

        closestFraction = 1.0f;
        hitFraction = 0.0f;
    }

    public final boolean isTargetHit() {
        // The target counts as hit only if it lies before every bit-1 fixture; with no such
        // fixture, closestFraction stays 1. A hit at fraction 0 reads as no hit.
        return (hitFraction > 0.0f) && (hitFraction < closestFraction);
    }

    @Override
    public final float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        if ((fixture.getFilterData().categoryBits & 1) != 0) {
            if (fraction < closestFraction) {
                closestFraction = fraction;
            }
        } else {
            Collidable collidable = (Collidable) fixture.getBody().getUserData();
            if (collidable == target) {
                // Box2D reports fixtures in no fixed order, so if the target is crossed more than
                // once, the last reported fraction is the one kept.
                hitFraction = fraction;
            }
        }
        return 1.0f;
    }
}
