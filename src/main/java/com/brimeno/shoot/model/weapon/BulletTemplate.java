package com.brimeno.shoot.model.weapon;

/**
 * Stores properties of a particular bullet type.
 */

public abstract class BulletTemplate {

    /**
     * Bullet type id.
     */
    protected int type;

    /**
     * Display name.
     */
    private String displayName;

    /**
     * Brief description.
     */
    protected String description;

    /**
     * Bullet weight.
     */
    protected float weight;

    /**
     * Ammo capacity.
     */
    protected int capacity;

    /**
     * Maximum damage.
     */
    private short maxDamage;

    /**
     * Bullet damage per shot.
     */
    protected short damage;
    /**
     * Bullet level.
     */
    protected int level;

    /**
     * Projectile type.
     */
    protected Class entityClass;
    /**
     * Whether the template is ready.
     */
    private boolean ready;

    /**
     * Gets the type.
     */
    public final int getType() {

        return type;

    }

    /**
     * Sets the type.
     */
    public final void setType(int type) {

        this.type = type;

    }

    /**
     * Gets the display name.
     */
    public final String getDisplayName() {

        return displayName;

    }

    /**
     * Sets the display name.
     */
    public final void setDisplayName(String displayName) {

        this.displayName = displayName;

    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    private String getDescription() {

        return description;

    }

    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(String description) {

        this.description = description;

    }

    /**
     * Gets the weight.
     *
     * @return the weight
     */
    private float getWeight() {

        return weight;

    }

    /**
     * Sets the weight.
     *
     * @param weight the new weight
     */
    public final void setWeight(float weight) {

        this.weight = weight;

    }

    /**
     * Gets the max damage.
     *
     * @return the max damage
     */
    public final short getMaxDamage() {

        return maxDamage;

    }

    /**
     * Sets the max damage.
     *
     * @param range the new max damage
     */
    public final void setMaxDamage(short range) {

        // Lowering the maximum later does not re-clamp a damage value that is already stored.
        this.maxDamage = range;

    }

    /**
     * Gets the damage.
     *
     * @return the damage
     */
    public final short getDamage() {

        return damage;

    }

    /**
     * Sets the damage.
     *
     * @param damage the new damage
     */
    public final void setDamage(short damage) {

        // Clamped to the current maxDamage, so setMaxDamage must be called first. While maxDamage
        // is still 0, any positive damage is stored as 0. Example: maxDamage 40 and damage 55
        // stores 40. The minimum of two shorts always fits back into a short.
        this.damage = (short) Math.min(damage, this.maxDamage);

    }

    /**
     * Gets the capacity.
     *
     * @return the capacity
     */
    public int getCapacity() {

        return capacity;

    }

    /**
     * Sets the capacity.
     *
     * @param capacity the new capacity
     */
    public final void setCapacity(int capacity) {

        this.capacity = capacity;

    }

    /**
     * Gets the entity class.
     *
     * @return the entity class
     */
    private Class getEntityClass() {

        return entityClass;

    }

    /**
     * Sets the entity class.
     *
     * @param target the new entity class
     */
    public final void setEntityClass(Class target) {

        this.entityClass = target;

    }

    /**
     * Gets the level.
     *
     * @return the level
     */
    public final int getLevel() {

        return level;

    }

    /**
     * Sets the level.
     *
     * @param level the new level
     */
    public final void setLevel(int level) {

        this.level = level;

    }

    /**
     * Checks if is ready.
     *
     * @return the ready flag
     */
    public final boolean isReady() {

        return ready;

    }

    /**
     * Sets the ready.
     *
     * @param ready the new ready
     */
    private void setReady(boolean ready) {

        this.ready = ready;

    }
}
