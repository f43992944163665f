/*
 * A player flamethrower that fires FlameBullet from one slot built with extra arguments and
 * rotates through eight sound entries. Its muzzle light is wider than the other weapons' and is
 * coloured with the explosion flash colour. getSpread returns a fixed 0.03, and init only defers
 * to the base class.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.effect.Explosion;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.model.projectile.FlameBullet;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.math.Vector2f;

public final class FlamethrowerWeapon extends FirearmWeapon {

	// FIELDS -----------------------------------------------------------------

	private long lastFireTime2;

	// CONSTRUCTOR ------------------------------------------------------------

	public FlamethrowerWeapon(Player creature, Weapon weapon,
			BulletUtil bulletSystem) {
		super(creature, weapon, bulletSystem);

		// 14 degrees becomes about 0.244 radians here. This is the only slot in these weapons
		// built with four arguments.
		WeaponSlot slot = new WeaponSlot(new Vector2f(0.18f, 0.52f), 0.0f,
				(float) Math.toRadians(14.0), true);

		setBodies(new WeaponSlot[] { slot });

		// set the weapon texture
		setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");

		setProjectileClass(FlameBullet.class);

		// Four files are each listed twice in the same order, so each file makes up a quarter of
		// the entries.
		initSounds(new String[] {
				"fx/weaponry/weapons/fthrower/fthrower-1.wav",
				"fx/weaponry/weapons/fthrower/fthrower-2.wav",
				"fx/weaponry/weapons/fthrower/fthrower-3.wav",
				"fx/weaponry/weapons/fthrower/fthrower-4.wav",
				"fx/weaponry/weapons/fthrower/fthrower-1.wav",
				"fx/weaponry/weapons/fthrower/fthrower-2.wav",
				"fx/weaponry/weapons/fthrower/fthrower-3.wav",
				"fx/weaponry/weapons/fthrower/fthrower-4.wav" });
		blastSound.setVolume(0.6f);
	}

	// INTERFACE --------------------------------------------------------------

	@Override
	public final void init() {
		super.init();
	}

	@Override
	public final PointLightBuilder createLight() {
		PointLightBuilder builder = new PointLightBuilder();
		// Radius 6 is larger than the 4 used by every other muzzle light in these weapons.
		builder.outerRadius = 6.0f;
		builder.intensity = 0.6f;
		// The colour comes from Explosion.FLASH_COLOR, so the muzzle light is tinted like an
		// explosion flash.
		builder.color = Explosion.FLASH_COLOR.copy();
		builder.texturePath = "/textures/core/weapon-fire.png";

		return builder;
	}

	// PRIVATE INTERFACE ------------------------------------------------------

	private static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
	}

	@Override
	public final float getSpread() {
		// A fixed spread of 0.03, much tighter than the machine gun's 0.14.
		return 0.03f;
	}
}
