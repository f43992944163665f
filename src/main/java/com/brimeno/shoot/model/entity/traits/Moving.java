/*
 * Contract for moving objects exposing position, velocity, rotation, liveness and updates.
 */
package com.brimeno.shoot.model.entity.traits;

import com.brimeno.shoot.util.math.Vector2f;

public interface Moving {

    Vector2f getPosition();

    Vector2f getVelocity();

    float getRotation2();

    boolean isAlive();

    void update();

}
