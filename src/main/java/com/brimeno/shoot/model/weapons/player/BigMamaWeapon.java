/*
 * Sets up a player firearm with one barrel slot at (0.18, 0.5) that fires BigPlasmaBullet. It
 * plays a single fire sound at volume 0.45 and takes its muzzle flash from frame 5 of the fire
 * sheet. All setup happens in the constructor through FirearmWeapon setters, and load preloads the
 * weapon sheet that setTexturePath names.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.projectile.BigPlasmaBullet;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.math.Vector2f;

public final class BigMamaWeapon extends FirearmWeapon {

	// CONSTRUCTOR ------------------------------------------------------------

	public BigMamaWeapon(Player creature, Weapon weapon, BulletUtil bulletSystem) {
		super(creature, weapon, bulletSystem);

		setBodies(new WeaponSlot[] { new WeaponSlot(new Vector2f(0.18f, 0.5f)) });

		// set the weapon texture
		setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");

		setProjectileClass(BigPlasmaBullet.class);

		// Both entries name the same file, so the same sound plays whichever entry is used.
		initSounds(new String[] {
				"fx/weaponry/weapons/bigmama/w-bigmama-fire.wav",
				"fx/weaponry/weapons/bigmama/w-bigmama-fire.wav" });

		blastSound.setVolume(0.45f);

		setQuickFire(0.15f);
	}

	// PRIVATE INTERFACE ------------------------------------------------------

	@Override
	public final AnimatedSprite createFlash() {
		AnimatedSprite flashSprite = new AnimatedSprite();

		flashSprite.texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";
		// Index 0 selects the flash frame. The other player weapons here use 1 to 4, so each has
		// its own flash.
		flashSprite.textureIndices[0] = 5;

		return flashSprite;
	}
	
	public static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
	}
}
