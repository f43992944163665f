/*
 * A player firearm with one slot that fires BouncingPlasmaBullet, with a blue muzzle light and a
 * flash from frame 2 of the fire sheet. The constructor sets the slot, texture, projectile class
 * and sounds. createLight, createFlash and createFixtures replace the base light, flash and
 * collision box, and load preloads the weapon sheet.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.FixtureConfig;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.model.projectile.BouncingPlasmaBullet;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class BounceWeapon extends FirearmWeapon {

	// CONSTRUCTOR ------------------------------------------------------------

	public BounceWeapon(Player creature, Weapon weapon, BulletUtil bulletSystem) {
		super(creature, weapon, bulletSystem);

		setBodies(new WeaponSlot[] { new WeaponSlot(new Vector2f(0.18f, 0.5f)) });

		// set the weapon texture
		setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");

		setProjectileClass(BouncingPlasmaBullet.class);

		// Both entries name the same file, so every shot uses the same bounce sound.
		initSounds(new String[] {
				"fx/weaponry/weapons/bounce/w-bounce-fire.wav",
				"fx/weaponry/weapons/bounce/w-bounce-fire.wav" });

		blastSound.setVolume(0.4f);
	}

	// PRIVATE INTERFACE ------------------------------------------------------

	@Override
	public final PointLightBuilder createLight() {
		PointLightBuilder builder = new PointLightBuilder();
		builder.outerRadius = 4.0f;
		builder.intensity = 0.6f;
		// Half red and half green with full blue gives a blue tint. Radius 4 and intensity 0.6
		// match the railgun's light.
		builder.color = new Color2(0.5f, 0.5f, 1f, 1);
		builder.texturePath = "/textures/core/weapon-fire.png";

		return builder;
	}

	@Override
	public final AnimatedSprite createFlash() {
		final AnimatedSprite flashSprite = new AnimatedSprite();

		flashSprite.texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";
		// Frame 2 of the fire sheet; the other weapons here use frames 1, 3, 4 and 5.
		flashSprite.textureIndices[0] = 2;

		return flashSprite;
	}
	
	public static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
	}
	
	@Override
	protected final FixtureConfig[] createFixtures() {
		// Uses the base box helper with 0.07 and 0.29 instead of the default fixtures.
		return super.createBox(0.07f, 0.29f);
	}
}
