/*
 * Contract for attack targets: whether they can be attacked, reacting to a damager's hit, taking
 * damage and finding a target point.
 */
package com.brimeno.shoot.model.entity.traits;

import com.brimeno.shoot.model.effect.RayOcclusionCallback;
import com.brimeno.shoot.util.math.Vector2f;

public interface Attackable {

    boolean canAttack();

    void onDamagerHit(Damager damager);

    void applyDamage(Damager damager, float f, boolean ignoreSharedDamage);

    Vector2f findTarget(Vector2f vector2f, RayOcclusionCallback raycastCallback);

}
