/*
 * Entity that also stores a velocity vector and a rotation speed for subclasses. Its own
 * updateState does nothing, so any movement has to come from an override.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.util.math.Vector2f;

public abstract class MovingEntity extends Entity implements Updatable {
    protected Vector2f speedVector = new Vector2f();
    protected float rotateSpeed = 0.0F;

    @Override
    public void updateState(long currentWorldTime, float delta) {
    }

    public final Vector2f getVelocity() {
        // Returns the stored vector itself, so changes made to it change this entity's velocity.
        return this.speedVector;
    }

    private void setSpeedVector(Vector2f speedVector) {
        this.speedVector.set(speedVector);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    public final void setSpeed(float x, float y) {
        // Writes into the existing vector instead of replacing it, so references from getVelocity
        // stay current.
        this.speedVector.set(x, y);
    }

    public final float getRotateSpeed() {
        return this.rotateSpeed;
    }

    public final void setRotateSpeed(float speed) {
        this.rotateSpeed = speed;
    }

    @Override
    public void drawHighlight() {
        super.drawHighlight();
    }
}
