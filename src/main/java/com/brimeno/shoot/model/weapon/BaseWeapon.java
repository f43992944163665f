package com.brimeno.shoot.model.weapon;

/**
 * What every firearm holds from its definition: type, cooldown, name, bullets per shot, the
 * projectile class it fires and its texture, plus the ammo left and the count of shots fired.
 */
public abstract class BaseWeapon {
	/** The weapon type, the pickable subtype of its definition. */
	protected int type;
	/** Time between two shots, in milliseconds. */
	protected int cooldownMs;
	protected String displayName;
	/** Ammo left; one shot costs one unit. */
	protected short remainingShots;
	protected int bulletsPerShot;
	/** Density of the weapon's fixtures on the owner's body. */
	protected float weight = 1.0F;
	/** Projectile class the bullets are obtained with. */
	protected Class bulletType;
	protected String texturePath;
	/** Shots counted since the last reset of the counter. */
	protected short counter;

	public final int getType() {
		return this.type;
	}

	protected final void setType(int type) {
		this.type = type;
	}

	/**
	 * The score of a weapon definition is its cooldown between two shots, in milliseconds (90 for
	 * the machine gun, 2400 for the rail gun).
	 */
	protected final void setScore(int score) {
		this.cooldownMs = score;
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public short getAmmo() {
		return this.remainingShots;
	}

	public final void setAmmo(short ammo) {
		this.remainingShots = ammo;
	}

	/**
	 * The ammo of the weapon's definition, which a full weapon holds.
	 */
	public final short getMaxAmmo() {
		// Looks up the definition by type on every call, so type must already name a known
		// definition.
		return Weapon.getByType(this.type).getAmmo();
	}

	public final int getBulletCount() {
		return this.bulletsPerShot;
	}

	protected final void setBulletCount(int bulletCount) {
		this.bulletsPerShot = bulletCount;
	}

	protected final void setWeight(float weight) {
		this.weight = weight;
	}

	protected final void setProjectileClass(Class projectileClass) {
		this.bulletType = projectileClass;
	}

	public void setTexturePath(String path) {
		this.texturePath = path;
	}

	protected final short getCounter() {
		return this.counter;
	}

	protected final void setCounter(short counter) {
		this.counter = counter;
	}
}
