/*
 * A player machine gun with one slot at (0.18, 0.42), firing MachineGunBullet with one fire sound.
 * Its muzzle light is yellowish at intensity 0.4. Its flash sprite sets only the texture path, and
 * getSpread returns a fixed 0.14.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.model.projectile.MachineGunBullet;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class MachineGunWeapon extends FirearmWeapon {

	// CONSTRUCTOR ------------------------------------------------------------

	public MachineGunWeapon(Player creature, Weapon weapon,
			BulletUtil bulletSystem) {
		super(creature, weapon, bulletSystem);

		// A y of 0.42 puts this barrel lower than the 0.5 used by the other single-slot weapons
		// here.
		setBodies(new WeaponSlot[] { new WeaponSlot(new Vector2f(0.18f, 0.42f)) });

		// set the weapon texture
		setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");

		setProjectileClass(MachineGunBullet.class);

		initSounds(new String[] {
				"fx/weaponry/weapons/machinegun/w-mg-fire.wav",
				"fx/weaponry/weapons/machinegun/w-mg-fire.wav" });
	}

	// PRIVATE INTERFACE ------------------------------------------------------

	@Override
	public final PointLightBuilder createLight() {
		PointLightBuilder builder = new PointLightBuilder();
		builder.outerRadius = 4.0f;
		builder.intensity = 0.4f;
		// The same values as RocketBullet's SMOKE_COLOR: full red and green, half blue.
		builder.color = new Color2(1, 1, 0.5f, 1);
		builder.texturePath = "/textures/core/weapon-fire.png";

		return builder;
	}

	@Override
	public final AnimatedSprite createFlash() {
		AnimatedSprite flashSprite = new AnimatedSprite();

		// No entry of textureIndices is set here, unlike the other weapons, so the flash frame is
		// whatever AnimatedSprite starts with.
		flashSprite.texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";

		return flashSprite;
	}
	
	public static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
	}
	
	@Override
	public final float getSpread() {
		// The widest fixed spread among these weapons; the flamethrower returns 0.03.
		return 0.14f;
	}
}
