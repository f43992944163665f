/*
 * Moves a Locatable target each frame by a velocity that decays with linear damping, and turns it
 * by an angular speed that decays with angular damping. attach binds the target and resets every
 * parameter, the setters then configure it, and start arms it. For a limited motion, start casts a
 * physics ray to bound how far the target may travel. Each update also lets active affectors spawn
 * at the target's position. Once the speed falls below the threshold or the bounded distance is
 * used up, the motion is finished and stays so until the next attach.
 */
package com.brimeno.shoot.engine.particle;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.engine.collision.CategoryRayCallback;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.contract.Locatable;
import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public class ParticleMotion implements ManagedEntity {

    private boolean active;
    // Motion parameters
    private Vector2f speedVector = new Vector2f();
    private float linearDamping;
    /**
     * Distance left for a limited motion; start sets it and each step reduces it.
     */
    private float remainingDistance;
    private List affectors;
    private Locatable target;
    private float angularSpeed;
    private float angularDamping;
    private boolean limited;
    /**
     * Set when movement stops; only attach clears it.
     */
    private boolean finished;
    /**
     * One ray callback shared by every motion; it is reset with the motion's seed before each
     * cast.
     */
    private static CategoryRayCallback noise = new CategoryRayCallback(1);
    private Vector2f origin = new Vector2f();
    private Vector2f displacement = new Vector2f();
    private int seed = 385;

    public ParticleMotion() {
    }

    public final void attach(Locatable target, Vector2 speedVector) {
        this.target = target;
        this.speedVector.set(speedVector);
        linearDamping = 0f;
        angularDamping = 0f;
        angularSpeed = 0f;
        limited = false;
        finished = false;
        affectors = null;
        // The start position is recorded here, so the target must already be placed when attach is
        // called.
        origin.set(this.target.getPosition());
    }

    public final void start(long durationNs) {
        active = true;
        if (limited) {
            float remDistance = speedVector.length();
            if (remDistance > 0) {
                // Distance the current speed covers over the lifetime, capped at 15. Speed 20 over
                // 0.5e9 ns gives 10; speed 40 over 1e9 ns gives 40, which is capped to 15.
                float maxDisplacement = (remDistance * durationNs) / 1e9f;
                maxDisplacement = Math.min(maxDisplacement, 15f);
                // displacement becomes the ray's endpoint: the speed direction scaled to
                // maxDisplacement, plus the current position.
                speedVector.scale(maxDisplacement / remDistance, displacement);
                displacement.add(target.getPosition());
                noise.reset(seed);
                PhysicsWorld.getInstance().castRay(noise, target.getPosition(),
                        displacement);
                // Allowed travel is the capped distance times the fraction the callback reports;
                // for example, 10 times 0.4 gives 4.
                remainingDistance = noise.getFraction() * maxDisplacement;
            }
        }
    }

    @Override
    public void updateState(long currentTime, float deltaTime) {
    	int i;
        // A speed below 0.1 (squared length 0.01) ends movement for good.
        if (!finished && speedVector.lengthSquared() > .01f) {
            float linearFriction = 1f - deltaTime * linearDamping;
            // Friction factor 1 - deltaTime * linearDamping, clamped to 0..1. Damping 2 at
            // deltaTime 0.1 gives 0.8, and damping 20 gives 0, which stops the motion; negative
            // damping clamps to 1, so speed never grows.
            linearFriction = ((linearFriction < 1f) ? linearFriction : 1f) > 0f ? ((linearFriction < 1f) ? linearFriction
                    : 1f)
                    : 0f;
            speedVector.scale(linearFriction, speedVector);
            if (affectors != null && affectors.size() > 0) {
                for (i = 0; i < affectors.size(); i++) {
                    Particle affector = (Particle) affectors.get(i);
                    if (affector.isActive()) {
                        // Affectors see the speed after friction and the position before this
                        // frame's step.
                        affector.spawn(target.getPosition(), speedVector,
                                deltaTime);
                    }
                }
            }
            speedVector.scale(deltaTime, displacement);
            if (limited) {
                float remDistance = displacement.length();
                // The last step is shortened to exactly the remaining distance and finishes the
                // motion.
                if (remDistance > this.remainingDistance) {
                    displacement.scale(this.remainingDistance / remDistance);
                    finished = true;
                }
                else {
                    this.remainingDistance -= remDistance;
                }
            }
            target.setPosition2(target.getPosition().add(displacement));
        }
        else {
            finished = true;
        }

        float angularFriction;
        // Rotation runs only for a positive angular speed, and it continues after movement has
        // finished; a negative speed never turns the target.
        if (angularSpeed > 0f) {
            angularFriction = 1f - deltaTime * angularDamping;
            // Same 0..1 clamping as the linear friction.
            angularFriction = ((angularFriction < 1f) ? angularFriction : 1f) > 0f ? ((angularFriction < 1f) ? angularFriction
                    : 1f)
                    : 0f;
            angularSpeed *= angularFriction;
            target.setRotation(target.getRotation2() + angularSpeed * deltaTime);
        }
    }

    public final void setAffectors(List affectors) {
        this.affectors = affectors;
    }

    /**
     * Same linear step as in updateState, without the rotation.
     */
    private void updateLinear(float deltaTime) {
        if (!finished && speedVector.lengthSquared() > .01f) {
            float linearFriction = 1f - deltaTime * linearDamping;
            linearFriction = ((linearFriction < 1f) ? linearFriction : 1f) > 0f ? ((linearFriction < 1f) ? linearFriction
                    : 1f)
                    : 0f;
            speedVector.scale(linearFriction, speedVector);
            if (affectors != null && affectors.size() > 0) {
                for (int i = 0; i < affectors.size(); i++) {
                    Particle affector = (Particle) affectors.get(i);
                    if (affector.isActive()) {
                        affector.spawn(target.getPosition(), speedVector,
                                deltaTime);
                    }
                }
            }
            speedVector.scale(deltaTime, displacement);
            if (limited) {
                float remDistance = displacement.length();
                if (remDistance > this.remainingDistance) {
                    displacement.scale(this.remainingDistance / remDistance);
                    finished = true;
                }
                else {
                    this.remainingDistance -= remDistance;
                }
            }
            target.setPosition2(target.getPosition().add(
                    displacement));
        }
        else {
            finished = true;
        }
    }

    /**
     * Same rotation step as in updateState.
     */
    private void applyRotation(float deltaTime) {
        if (angularSpeed > 0f) {
            float angularFriction = 1f - deltaTime * angularDamping;
            angularFriction = ((angularFriction < 1f) ? angularFriction : 1f) > 0f ? ((angularFriction < 1f) ? angularFriction
                    : 1f)
                    : 0f;
            angularSpeed *= angularFriction;
            target.setRotation(target.getRotation2() + angularSpeed * deltaTime);
        }
    }

    public final boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public final void setActive(boolean value) {
        active = value;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onCreation() {
    }

    public final void setLinearDamping(float value) {
        linearDamping = value;
    }

    public final void setAngularSpeed(float value) {
        angularSpeed = value;
    }

    public final void setAngularDamping(float value) {
        angularDamping = value;
    }

    public final void setLimited(boolean value) {
        limited = value;
    }

    public final void setSeed(int value) {
        seed = value;
    }
}
