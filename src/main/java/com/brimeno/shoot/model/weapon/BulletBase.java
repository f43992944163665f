package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.engine.entity.MovingEntity;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.util.Color2;

/**
 * Base class for bullets.
 */
public abstract class BulletBase extends MovingEntity {

    /**
     * State codes. Projectile switches on the literal values 0 (idle), 1 (active), 2 (hit) and 3
     * (dead), so changing these numbers does not change its behaviour.
     */
    private static int STATE_IDLE = 0, STATE_ACTIVE = 1, STATE_HIT = 2, STATE_DEAD = 3;
    /**
     * Lifetime in milliseconds: the length of the countdown a launched bullet explodes at.
     */
    protected int variant;
    /**
     * Current bullet state
     */
    protected int state;
    /**
     * bullet opacity (for fade in/out animation)
     */
    protected float opacity = 0f;
    /**
     * Bullet tint color
     */
    protected Color2 tint = Color2.WHITE.copy();
    /**
     * BulletBase actual speed
     */
    protected float speed;
    /**
     * Base speed and damage.
     */
    private float baseSpeed;
    protected float damage = 0f;
    /**
     * Reference to the creature that fired the weapon.
     */
    protected Creature owner;

    /**
     * Holds nothing to release. Projectile calls super.dispose() before freeing its sounds.
     */
    @Override
    public void dispose() {

    }

    /**
     * Sets the base speed.
     *
     * @param baseSpeed the new base speed
     */
    private void setBaseSpeed(float baseSpeed) {

        this.baseSpeed = baseSpeed;

    }

    /**
     * Gets the base speed.
     *
     * @return the base speed
     */
    private float getBaseSpeed() {

        return baseSpeed;

    }

    /**
     * Sets the speed.
     *
     * @param speed the new speed
     */
    public final void setSpeed(float speed) {

        this.speed = speed;

    }

    /**
     * Gets the lifetime in milliseconds.
     *
     * @return the variant
     */
    public final int getLifeTime() {

        return variant;

    }

    /**
     * Gets the speed.
     *
     * @return the speed
     */
    public final float getSpeed() {

        return speed;

    }

    /**
     * Sets the lifetime in milliseconds.
     *
     * @param variant the new variant
     */
    public final void setLifeTime(int variant) {

        this.variant = variant;

    }

    /**
     * Projectile overrides this again as final to also move its physics body.
     */
    @Override
    public void setPosition(float x, float y) {

        super.setPosition(x, y);

    }

    /**
     * Gets the damage.
     *
     * @return the damage
     */
    public float getDamage() {

        // Projectile overrides this and multiplies the result by its scale.
        return damage;

    }

    /**
     * Sets the damage.
     *
     * @param damage the new damage
     */
    public final void setRange(float damage) {

        this.damage = damage;

    }

    /**
     * Sets the owner.
     *
     * @param owner the new owner
     */
    public final void setOwner(Creature owner) {

        this.owner = owner;

    }

    /**
     * Gets the creature.
     */
    public final Creature getCreature() {

        return owner;

    }

    /**
     * Gets the state.
     *
     * @return the state
     */
    public final int getState() {

        return state;

    }

    /**
     * Sets the state.
     *
     * @param state the new state
     */
    public void setState(int state) {

        // Projectile overrides this to switch its body and collision flags, so state changes
        // should go through here.
        this.state = state;

    }

    /**
     * Sets the opacity.
     *
     * @param opacity the new opacity
     */
    public void setOpacity(float opacity) {

        this.opacity = opacity;

    }

}
