/*
 * Kinds of damage source, each carrying a fixed bullet flag: the nine projectile kinds are
 * bullets, while MELEE, ROCKET_EXPLOSION and ENV_EXPLOSION are not.
 */
package com.brimeno.shoot.model.entity;

import com.brimeno.shoot.network.NetClass;

public enum DamagerType implements NetClass {
	BIG_PLASMA(true), BLASTER(true), BOUNCING_PLASMA(true), MACHINEGUN_BULLET(
			true), SHOTGUN_BULLET(true), RAIL(true), RED_PLASMA(true), ROCKET(
			true), FLAMME(true), MELEE(false), ROCKET_EXPLOSION(false), ENV_EXPLOSION(false);

	private boolean bullet;

	private DamagerType(boolean bullet) {
		this.bullet = bullet;
	}

	public final boolean isBullet() {
		return bullet;
	}
}
