/*
 * Carries one explosion hit into the game's damage handling. Explosion creates one per affected
 * target, sets its owner and computed damage, and passes it to Game.current.onHit. getDamage
 * returns that damage and getCreature the owner, which may be null.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.traits.Damager;

final class ExplosionDamager implements Damager {
    private float damageScale;

    private Creature owner;

    private DamagerType type;
    private Explosion explosion;

    public ExplosionDamager(Explosion explosion, DamagerType type) {
        this.type = type;
    }

    @Override
    public final DamagerType getDamagerType() {
        return type;
    }

    public final void setDamageScale(float damageScale) {
        this.damageScale = damageScale;
    }


    public final void setOwner(Creature owner) {
        this.owner = owner;
    }

    @Override
    public final float getDamage() {
        return damageScale;
    }

    @Override
    public final Creature getCreature() {
        return owner;
    }
}
