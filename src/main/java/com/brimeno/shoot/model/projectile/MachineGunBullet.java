/*
 * Drives a small fast projectile's visuals: the constructor sets lifetime, sounds and light tint,
 * initSprite registers a trailing streak sprite and a glow sprite with the layer manager, and the
 * overridden setPosition, setRotation, setOpacity and setState keep both sprites in step with the
 * body. onSpawn records the spawn point, and setPosition stretches the streak from that point to
 * the current position, so initSprite must run before onSpawn or any per-frame update. aimAt also
 * spawns a tinted TorchFlame at the bullet's position.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.effect.TorchFlame;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public class MachineGunBullet extends Projectile {

	private static float launchAngle = 270f;
	private static float launchSpeed = 3f;
	private static float impactScale = 0.5f;
	/**
	 * Shared streak colour, also passed to the TorchFlame in aimAt; one instance serves every
	 * bullet.
	 */
	private static final Color2 tint = new Color2(1f, 1f, 0.5f, 1f);

	private Sprite flashSprite;
	private Sprite glowSprite;

	/**
	 * Passed as the last argument to emitScaled in aimAt.
	 */
	protected float trailLength = 0.4f;

	/**
	 * Spawn position captured in onSpawn; it is not updated while flying, so the streak grows with
	 * the total distance from the spawn point.
	 */
	private Vector2f lastPosition;



	public static void load() {
	}

	public MachineGunBullet() {
		super();

		this.setLifeTime(1000);
		// The static launchAngle (270) is passed to setSpeed and launchSpeed (3) to setRange.
		this.setSpeed(launchAngle);
		this.setRange(launchSpeed);
		this.fow = 3f;
		this.glowLight.setColor(new Color2(1f, 1f, 0.5f, 1));
		this.setExplosionSounds("fx/weaponry/weapons/common/bullet-ricochet-1.wav", "fx/weaponry/weapons/common/bullet-ricochet-3.wav",
				"fx/weaponry/weapons/common/bullet-ricochet-4.wav", "fx/weaponry/weapons/common/bullet-ricochet-5.wav");
		this.appliance.setFactor(0.4f);

		// Allocated once here; onSpawn only overwrites its coordinates.
		this.lastPosition = new Vector2f();
	}

	@Override
	public final DamagerType getDamagerType() {
		return DamagerType.MACHINEGUN_BULLET;
	}

	@Override
	protected final Body createBody() {
		// Physics
		PhysicsWorld world = PhysicsWorld.getInstance();
		return world.createEntityBody(this, 0.03f, false, 5);
	}

	@Override
	protected final void initSprite() {

		TextureManager assets = GameEngine.getAssetReloader();

		// --------------------------------
		// Trail streak
		this.flashSprite = new Sprite(assets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null), FowDrawType.VISIBLE_ONLY, 7);
		// Vertices 1 and 2 form the fixed front edge, 0.12 wide at y 0.05; vertices 0 and 3 are
		// the tail, moved each frame in setPosition.
		this.flashSprite.setVertex(1, -0.06f, 0.05f);
		this.flashSprite.setVertex(2, 0.06f, 0.05f);
		this.flashSprite.setColors(MachineGunBullet.tint);
		// Zero alpha on the tail vertices makes the streak fade from the head to transparent at
		// the back.
		this.flashSprite.setColorAlpha(0, 0.0f);
		this.flashSprite.setColorAlpha(3, 0.0f);

		final LayerManager layerManager = LayerManager.getInstance();
		layerManager.addMesh(this.flashSprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN);
		// The streak stays hidden until setState turns it on.
		this.flashSprite.setActive(false);

		// --------------------------------
		// Bullet main glow
		this.glowSprite = new Sprite(assets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null), FowDrawType.VISIBLE_ONLY, 6);
		this.glowSprite.setOpacity(0.5f);
		layerManager.addMesh(this.glowSprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN);
	}

	@Override
	protected final void onSpawn() {
		super.onSpawn();
		this.setOpacity(1);
		// setOpacity(1) runs first so both sprites start fully visible, then the spawn point is
		// stored for the streak length in setPosition.
		this.lastPosition.set(this.position);
	}

	@Override
	protected final void aimAt(Vector2f mousePosInWorld) {
		super.aimAt(mousePosInWorld);

		TorchFlame flame = null;
		flame = (TorchFlame) EntityFactory.getInstance().create(TorchFlame.class);
		flame.setPosition2(this.position);
		// A null aim point falls back to the bullet's current rotation for the flame direction.
		if(mousePosInWorld != null) {
			flame.setRotation(mousePosInWorld.angle());
		} else {
			flame.setRotation(getRotation2());
		}
		flame.emitScaled(MachineGunBullet.tint, 4, 0.5f, 3, this.trailLength);
	}

	@Override
	public final void setPosition(float dt, float ratio, boolean adjustCamera) {
		super.setPosition(dt, ratio, adjustCamera);


		this.flashSprite.setPosition3(this.position);

		// Distance since spawn, e.g. spawn at (0,0) and current position (0.3,0.4) gives 0.5, so
		// the tail vertices go to y -0.5.
		float moveX = this.position.distance(this.lastPosition);

		// stretch the streak back to the last reset position
		this.flashSprite.setVertex(0, -0.01f, -moveX);
		this.flashSprite.setVertex(3, 0.01f, -moveX);

		// --------------------------------
		// Bullet main glow
		this.glowSprite.setPosition3(this.position);
	}

	@Override
	public final void setRotation(float timeAlive) {
		super.setRotation(timeAlive);

		this.flashSprite.setRotation(timeAlive);

		this.glowSprite.setRotation(timeAlive);
	}

	@Override
	public final void setOpacity(float alpha) {
		super.setOpacity(alpha);

		this.flashSprite.setOpacity(alpha * 0.3f);
		// Tail alphas are zeroed again after setOpacity so the head-to-tail fade holds after every
		// opacity change.
		this.flashSprite.setColorAlpha(0, 0.0f);
		this.flashSprite.setColorAlpha(3, 0.0f);
		this.glowSprite.setOpacity(0.5f * alpha);
		// Glow follows alpha: alpha 1 gives scale 1.5 and opacity 0.5, alpha 0.4 gives scale 0.6
		// and opacity 0.2.
		this.glowSprite.setUniformScale(alpha * 1.5f);
	}

	@Override
	public final void setState(int state) {
		super.setState(state);
			// state 1 shows only the streak, 0 and 3 hide everything
			switch (state) {
				case 1:
					this.flashSprite.setActive(true);
					this.glowSprite.setActive(false);
					break;
				case 0:
				case 3:
					this.flashSprite.setActive(false);
					this.glowSprite.setActive(false);
					break;
				default:
					this.flashSprite.setActive(true);
					this.glowSprite.setActive(true);
					break;
			}
	}
}
