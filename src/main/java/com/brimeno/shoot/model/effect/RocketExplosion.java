/*
 * Explosion whose damage is attributed to the rocket explosion damager type.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.model.entity.DamagerType;

public class RocketExplosion extends Explosion {

    @Override
    protected final DamagerType getDamagerType() {
        return DamagerType.ROCKET_EXPLOSION;
    }
}
