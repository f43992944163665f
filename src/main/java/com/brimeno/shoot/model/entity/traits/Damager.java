/*
 * Contract for damage sources, exposing their creature, damage amount and kind.
 */
package com.brimeno.shoot.model.entity.traits;

import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.DamagerType;

public interface Damager {

    Creature getCreature();

    float getDamage();

    DamagerType getDamagerType();

}
