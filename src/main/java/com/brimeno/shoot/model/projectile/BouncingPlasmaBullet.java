/*
 * Fires a bouncing plasma orb that passes through creatures and spins as it flies. It stacks two
 * sprites from the shared bullet texture, a burn-blended one in the luminous layer and a normally
 * blended one in the back layer, plus a sprite light. The overrides move, fade and show or hide
 * all three together. updateState advances a spin angle on each tick and applies it to both
 * sprites, and onSpawn resets it.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.lighting.SpriteLight;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;

public class BouncingPlasmaBullet extends Projectile {

	private static float spriteWidth = 13;
	private static float spriteHeight = 10f;
	private static final float shrinkFactor = 0.7f;

	private static final Color2 lightColor = new Color2(0.5f, 0.5f, 1.0f, 1.0f);
	private static final float spriteScale = 1f;

	private static final float shapeRadius = 0.18f;
	/**
	 * Used as the light's size scale, not a distance; setOpacity multiplies it by the opacity.
	 */
	private static final float lightRadius = 0.83f;

	private Sprite sprite;
	private Sprite secondarySprite;

	private SpriteLight light;

	/**
	 * Spin angle in radians shared by both sprites, reset to zero on spawn and wrapped below 2π in
	 * updateState.
	 */
	private float rotationAngle;

	public static void load() {
		GameEngine.getAssetReloader().loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null);
	}

	public BouncingPlasmaBullet() {
		setLifeTime(2600);
		setSpeed(13f);
		setRotateSpeed(20f);
		setRange(10f);
		setFlySound("fx/weaponry/weapons/common/plasma-fly.wav");
		setExplosionSounds(new String[]{"fx/weaponry/weapons/common/plasma-explosion.wav"});
		// Turns on bouncing in the base projectile.
		setBounces(true);
	}

	@Override
	public final DamagerType getDamagerType() {
		return DamagerType.BOUNCING_PLASMA;
	}

	@Override
	protected final void initSprite() {
		TextureManager textureAssets = GameEngine.getAssetReloader();
		LayerManager mgr = LayerManager.getInstance();

		sprite = new Sprite(textureAssets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null),
				FowDrawType.VISIBLE_ONLY, 2);
		mgr.addMesh(sprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN);

		secondarySprite = new Sprite(textureAssets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null),
				FowDrawType.VISIBLE_ONLY, 3);
		// Second copy of the shot, drawn in the back layer with normal blending.
		mgr.addMesh(secondarySprite, LayerLevel.BULLET_BACK, BlendMode.NORMAL);

		light = new SpriteLight(FowDrawType.VISIBLE_ONLY, lightColor);
		light.setSizeScale(lightRadius);
		light.setBrightness(0.7f);

		mgr.addLight(light);
	}

	@Override
	public final boolean canCollideWith(Collidable other) {
		// Every creature is excluded from collision, so the orb flies through creatures; anything
		// else collides, and so does a null argument, because instanceof fails for null.
		if (other instanceof Creature && other != null) {
			return false;
		}

		return true;
	}

	@Override
	protected final Body createBody() {
		// Round body with radius 0.18, built through the factory's radius overload.
		Body _body = PhysicsWorld.getInstance().createEntityBody(this,
				shapeRadius, true, 8.f);
		return _body;
	}

	@Override
	protected final void onSpawn() {
		super.onSpawn();
		rotationAngle = 0f;
	}

	@Override
	public void updateState(long time, float dt) {
		super.updateState(time, dt);
		// With a rotate speed of 20 and a dt of 0.016, the angle grows by 0.32 on each update.
		rotationAngle += dt * rotateSpeed;

		// keep the angle within one full turn
		if (rotationAngle > 6.2831855f) {
			// One subtraction is enough as long as a single step adds less than a full turn, which
			// at speed 20 means dt under about 0.31.
			rotationAngle -= 6.2831855f;
		}

		sprite.setPostRotation(rotationAngle);
		secondarySprite.setPostRotation(rotationAngle);
	}
	
	@Override
	public final void setPosition(float x, float y, boolean sign) {
		super.setPosition(x, y, sign);
		// The light and both sprites share the body position.
		sprite.setPosition3(position);
		secondarySprite.setPosition3(position);
		light.setPosition3(position);
	}

	@Override
	public final void setOpacity(float opacity) {
		super.setOpacity(opacity);
		sprite.setOpacity(opacity);
		// Both sprites shrink with the opacity, from the same base scale.
		sprite.setUniformScale(spriteScale * opacity);

		secondarySprite.setOpacity(opacity);
		secondarySprite.setUniformScale(spriteScale * opacity);

		light.setBrightness(0.7f * opacity);
		// At opacity 0.5 the light brightness is 0.35 and its size 0.415.
		light.setSizeScale(lightRadius * opacity);
	}

	@Override
	public final void setState(int newState) {
		super.setState(newState);

		// Has no null check, so initSprite must have created all three visuals. States 0 and 3
		// hide them, and every other state shows them.
		switch (newState) {
		case 0:
		case 3:
			sprite.setActive(false);
			secondarySprite.setActive(false);
			light.setActive(false);
			break;

		default:
			sprite.setActive(true);
			secondarySprite.setActive(true);
			light.setActive(true);
		}
	}
}
