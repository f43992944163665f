/*
 * A player railgun firing RailBullet from one slot at (0.18, 0.5), with one fire sound at volume
 * 0.45. The muzzle light takes its colour from RailBullet.beamColor, and the flash uses frame 3 of
 * the fire sheet. load preloads the weapon sheet named in the constructor.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.model.projectile.RailBullet;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.math.Vector2f;

public final class RailgunWeapon extends FirearmWeapon {

	// CONSTRUCTOR ------------------------------------------------------------

	public RailgunWeapon(Player creature, Weapon weapon,
			BulletUtil bulletSystem) {
		super(creature, weapon, bulletSystem);

		setBodies(new WeaponSlot[] { new WeaponSlot(new Vector2f(0.18f, 0.5f)) });

		// set the weapon texture
		setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");

		setProjectileClass(RailBullet.class);

		// Both entries name the same file, so every shot plays the same railgun sound.
		initSounds(new String[] {
				"fx/weaponry/weapons/railgun/w-railgun-fire.wav",
				"fx/weaponry/weapons/railgun/w-railgun-fire.wav" });

		blastSound.setVolume(0.45f);
	}

	// PRIVATE INTERFACE ------------------------------------------------------

	@Override
	public final PointLightBuilder createLight() {
		PointLightBuilder builder = new PointLightBuilder();
		builder.outerRadius = 4.0f;
		builder.intensity = 0.6f;
		// Reading the colour from RailBullet.beamColor keeps the muzzle light matched to the beam
		// this weapon fires.
		builder.color = RailBullet.beamColor.copy();
		builder.texturePath = "/textures/core/weapon-fire.png";

		return builder;
	}

	@Override
	public final AnimatedSprite createFlash() {
		AnimatedSprite flashSprite = new AnimatedSprite();

		flashSprite.texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";
		// Frame 3 of the fire sheet, distinct from the frames the other weapons use.
		flashSprite.textureIndices[0] = 3;

		return flashSprite;
	}
	
	public static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
	}
}
