/*
 * Fires BlasterBullet from a single slot at (0.18, 0.5), using the big-mama fire sound at volume
 * 0.45 and quick-fire 0.15. Its muzzle light takes the bullet's own light colour. Its flash uses
 * frame 4 of the fire sheet, so it looks different from BigMamaWeapon's frame 5, even though the
 * sound and slot are the same.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.model.projectile.BlasterBullet;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Same setup as BigMamaWeapon, but fires BlasterBullet and adds a muzzle light.
 */
public final class ChargedBigMamaWeapon extends FirearmWeapon {

	// CONSTRUCTOR ------------------------------------------------------------

	public ChargedBigMamaWeapon(Player creature, Weapon weapon,
			BulletUtil bulletSystem) {
		super(creature, weapon, bulletSystem);

		setBodies(new WeaponSlot[] { new WeaponSlot(new Vector2f(0.18f, 0.5f)) });

		// set the weapon texture
		setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");

		setProjectileClass(BlasterBullet.class);

		// Both entries name the same BigMamaWeapon fire file, so the two weapons sound identical.
		initSounds(new String[] {
				"fx/weaponry/weapons/bigmama/w-bigmama-fire.wav",
				"fx/weaponry/weapons/bigmama/w-bigmama-fire.wav" });

		blastSound.setVolume(0.45f);

		setQuickFire(0.15f);
	}

	// PRIVATE INTERFACE ------------------------------------------------------

	@Override
	public final PointLightBuilder createLight() {
		PointLightBuilder builder = new PointLightBuilder();
		builder.outerRadius = 4.0f;
		builder.intensity = 0.6f;
		// The colour comes from BlasterBullet.lightColor, tying the muzzle light to the projectile
		// this weapon fires.
		builder.color = BlasterBullet.lightColor.copy();
		builder.texturePath = "/textures/core/weapon-fire.png";

		return builder;
	}

	@Override
	public final AnimatedSprite createFlash() {
		AnimatedSprite flashSprite = new AnimatedSprite();

		flashSprite.texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";
		// Frame 4, one below BigMamaWeapon's 5, is the only visual difference between the two
		// flashes.
		flashSprite.textureIndices[0] = 4;

		return flashSprite;
	}

	private static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
	}
}
