/*
 * Contract for collision participants: contact callback, pairwise filter and a global on/off
 * switch.
 */
package com.brimeno.shoot.model.entity.traits;

import com.brimeno.shoot.engine.collision.ContactInfo;

public interface Collidable {

    void onCollision(Collidable collidable, ContactInfo collisionInfo);

    boolean canCollideWith(Collidable collidable);

    boolean isCollidable();

}
