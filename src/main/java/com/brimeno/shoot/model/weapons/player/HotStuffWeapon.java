/*
 * A four-barrel player weapon firing PlasmaBullet, with two slots on each side at x = ±0.18. Its
 * weight is set to 5 and its recoil reported as 0. createFixtures builds one collision box under
 * each pair of slots in place of the base shape. Its muzzle light is red and its flash uses frame
 * 1 of the fire sheet.
 */
package com.brimeno.shoot.model.weapons.player;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.FixtureConfig;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.model.projectile.PlasmaBullet;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class HotStuffWeapon extends FirearmWeapon {

	// CONSTRUCTOR ------------------------------------------------------------

	public HotStuffWeapon(Player creature, Weapon weapon,
			BulletUtil bulletSystem) {
		super(creature, weapon, bulletSystem);

		// Two slots sit at x = -0.18 and two at x = 0.18, all at y = 0.5. In each pair one slot
		// gets an extra float, 0.08 on the left and -0.08 on the right, equal in size and opposite
		// in sign.
		setBodies(new WeaponSlot[] {
				new WeaponSlot(new Vector2f(-0.18f, 0.5f), 0.08f),
				new WeaponSlot(new Vector2f(-0.18f, 0.5f)),
				new WeaponSlot(new Vector2f(0.18f, 0.5f)),
				new WeaponSlot(new Vector2f(0.18f, 0.5f), -0.08f), });

		// createFixtures uses this.weight as the density of both boxes.
		setWeight(5.0f);

		// set the weapon texture
		setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");

		setProjectileClass(PlasmaBullet.class);

		initSounds(new String[] { "fx/weaponry/weapons/hotstuff/fire1.wav",
				"fx/weaponry/weapons/hotstuff/fire1.wav" });
	}

	// INTERFACE --------------------------------------------------------------

	@Override
	public final float getRecoil() {
		// Returns 0, so this weapon reports no recoil, whatever the base value is.
		return 0.0f;
	}

	// PRIVATE INTERFACE ------------------------------------------------------

	@Override
	protected final FixtureConfig[] createFixtures() {
		// Builds two mirrored boxes, one under each pair of slots.
		FixtureConfig[] fix = new FixtureConfig[2];

		PolygonShape box = new PolygonShape();
		FixtureConfig fixture = new FixtureConfig();
		// setAsBox takes half-sizes, so each box is 0.08 wide and 0.58 tall, centred at (0.18,
		// 0.25). It spans y from -0.04 to 0.54, which reaches past the slots at y = 0.5.
		box.setAsBox(0.04f, 0.29f, new Vector2(0.18f, 0.25f), 0.0f);
		fixture.shape = box;
		fixture.density = this.weight;
		fixture.friction = 0.0f;
		fixture.restitution = 0.0f;
		// Both fixtures use the same category and mask bits, so both sides collide with the same
		// things.
		fixture.filter.categoryBits = 8;
		fixture.filter.maskBits = 242;
		fix[0] = fixture;

		box = new PolygonShape();
		fixture = new FixtureConfig();
		// The same box as above, mirrored to x = -0.18 under the left pair of slots.
		box.setAsBox(0.04f, 0.29f, new Vector2(-0.18f, 0.25f), 0.0f);
		fixture.shape = box;
		fixture.density = this.weight;
		fixture.friction = 0.0f;
		fixture.restitution = 0.0f;
		fixture.filter.categoryBits = 8;
		fixture.filter.maskBits = 242;
		fix[1] = fixture;

		return fix;
	}

	@Override
	public final PointLightBuilder createLight() {
		PointLightBuilder builder = new PointLightBuilder();
		builder.outerRadius = 4.0f;
		builder.intensity = 0.4f;
		// Strong red with little green or blue. Intensity 0.4 is lower than the 0.6 used by most
		// of the other weapons here.
		builder.color = new Color2(1f, 0.1f, 0.1f, 1f);
		builder.texturePath = "/textures/core/weapon-fire.png";

		return builder;
	}

	@Override
	public final AnimatedSprite createFlash() {
		AnimatedSprite flashSprite = new AnimatedSprite();

		flashSprite.texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";
		// Frame 1 of the fire sheet; the other weapons use frames 2 to 5 or leave the index unset.
		flashSprite.textureIndices[0] = 1;

		return flashSprite;
	}

	public static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
	}
}
