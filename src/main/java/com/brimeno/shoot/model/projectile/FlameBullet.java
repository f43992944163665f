/*
 * Fires a short-lived flame projectile, drawn as an animated fire frame that fades, scales and
 * drifts in rotation over its life, with a smoke emitter. onSpawn records the start and end times,
 * picks a random start rotation and drift, and restarts the particles. updateState turns the
 * elapsed time into a progress value t that drives the opacity and scale curves and the smoke's
 * zoom and strength. Smoke runs only through the first half of the lifetime, and an impact just
 * stops it. Null contacts are dropped before the base hit and collision handling.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.FrameAnimation;
import com.brimeno.shoot.model.effect.EntityParticleSystem;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Curve;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

public class FlameBullet extends Projectile {

	private static float spriteWidth = 8;
	private static float spriteHeight = 14;
	private static final int MAX_PARTICLES = 1000;

	private FrameAnimation flameEmitter;

	/**
	 * Both curves are evaluated at progress t in updateState.
	 */
	private Curve opacityCurve;
	private Curve scaleCurve;

	private long startTime;
	private long endTime;
	/**
	 * Rotation added to the fire frame per unit of dt; picked at random in onSpawn.
	 */
	private float driftSpeed;
	/**
	 * Last value given to setOpacity; updateState multiplies it with the curve value, so fading
	 * from the base class still applies.
	 */
	private float opacity;

	private ParticleEmitter smokeEmitter;

	private static void load() {
		GameEngine.getAssetReloader().loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null);
		GameEngine.getAssetReloader().loadOrCreate(ParticleType.normalAbovePlayerB.texturePath, null, null);
	}

	public FlameBullet() {
		setLifeTime(1000);
		setSpeed(8f);
		setRange(14f);
		damage = 2.00f;

		opacityCurve = new Curve(0, 0.55f, 0.00f, 0.04f, 0.36f);

		scaleCurve = new Curve(0, 1, 0.8f, 0.2f, 0.61f);

		particles = new EntityParticleSystem(this);

		// Kept in a field because onSpawn and updateState retune its zoom and opacity curve.
		smokeEmitter = new ParticleEmitter(particles,
				ParticleType.fireAbovePlayerLight);

		smokeEmitter.setLifeTime(250);
		smokeEmitter.setMaxEmit(50);
		smokeEmitter.setOpacityCurveValues(0, 0.5f, 0.0f, 0.1f, 0.8f);
		smokeEmitter.setSpeedRange(0.1f, 0);
		smokeEmitter.setZoom(2f, 0.6f);
		smokeEmitter.setEmitRate(20);

		particles.addEmitter(smokeEmitter);
	}

	private ParticleSystem particles;

	private void rebuildParticles() {
		particles = new EntityParticleSystem(this);

		smokeEmitter = new ParticleEmitter(particles,
				ParticleType.fireAbovePlayerLight);
		smokeEmitter.setLifeTime(250);
		smokeEmitter.setMaxEmit(50);
		smokeEmitter.setOpacityCurveValues(0, 0.5f, 0.0f, 0.1f, 0.8f);
		smokeEmitter.setSpeedRange(0.1f, 0);
		smokeEmitter.setZoom(2f, 0.6f);
		smokeEmitter.setEmitRate(20);

		particles.addEmitter(smokeEmitter);

	}

	@Override
	public final DamagerType getDamagerType() {
		return DamagerType.FLAMME;
	}

	@Override
	protected final void initSprite() {
		TextureManager textureAssets = GameEngine.getAssetReloader();
		LayerManager mgr = LayerManager.getInstance();

		flameEmitter = new FrameAnimation(textureAssets.loadOrCreate("/textures/particles/mt_8x8_fire3.png", null, null),
				FowDrawType.VISIBLE_ONLY, 15f);
		flameEmitter.setDuration(1000L * 1000 * 1000);

		mgr.addMesh(flameEmitter, LayerLevel.BULLET_LUM_LIGHT,BlendMode.BURN);
	}

	@Override
	protected final Body createBody() {
		// Circle with radius 0.25; the shape is released once the body is built.
		float radius = 0.25f;
		CircleShape shape = new CircleShape();
		shape.setRadius(radius);

		Body _body = PhysicsWorld.getInstance()
				.createEntityBodyWithDensity(this, shape, false, true,
						10f);
		shape.dispose();
		return _body;
	}

	@Override
	public final void setPosition(float x, float y, boolean sign) {
		super.setPosition(x, y, sign);
		flameEmitter.setPosition3(position);
	}

	@Override
	public final void setRotation(float val) {
		// Only the base rotation changes; the fire frame turns through the post-rotation drift in
		// updateState.
		super.setRotation(val);
	}

	@Override
	public final void setOpacity(float opacity) {
		super.setOpacity(opacity);
		this.opacity = opacity;
	}

	@Override
	public final void setState(int state) {
		super.setState(state);

		// Skips the visuals when initSprite has not yet created them.
		if (flameEmitter == null) {
			return;
		}

		switch (state) {
		case 0:
		case 3:
			flameEmitter.setActive(false);
			break;

		default:
			flameEmitter.setActive(true);
		}
	}

	@Override
	public void updateState(long time, float dt) {
		super.updateState(time, dt);

		flameEmitter.updateState(time, dt);

		// progress through the bullet's lifetime
		final float t = (float) (time - startTime) / (float) (endTime - startTime);

		// The curve value is multiplied by the opacity stored from setOpacity.
		flameEmitter.setOpacity(opacityCurve.evaluate(t) * opacity);

		final float scale = scaleCurve.evaluate(t);
		flameEmitter.setUniformScale(scale);

		// Rotation drifts by driftSpeed * dt per tick, so a drift of 1.0 and a dt of 0.016 turn
		// the frame by 0.016.
		flameEmitter.setPostRotation(flameEmitter.getPostRotation() + driftSpeed
				* dt);

		// Smoke grows with progress; at t = 0.25 the zoom is (1, 0.5).
		smokeEmitter.setZoom(4 * t, 2 * t);
		// Smoke strength ramps to its 0.5 cap over the first quarter: t = 0.1 gives 0.2, and any t
		// from 0.25 on gives 0.5.
		smokeEmitter.getOpacityCurve().setMaxValue(
				0.5f * MathUtil.clamp(t * 4, 0, 1));

		// smoke stops after the first half of the lifetime
		if (t > 0.5f) {
			// stop is called only while the system is active, and after the halfway point the
			// particles are no longer updated.
			if (particles.isActive()) {
				particles.stop();
			}
		} else {
			particles.updateState(time, dt);
		}
	}

	@Override
	protected final void onSpawn() {
		super.onSpawn();
		// Random start angle between 0 and 2π, so flames do not all look alike.
		flameEmitter.setPostRotation(MathUtil.randomUpTo(6.2831855f));
		flameEmitter.reset();
		flameEmitter.play();

		startTime = GameEngine.getTimer().getCurrentTime();
		// The lifetime is multiplied by 1,000,000 to match the timer's units, giving the span that
		// t is measured against.
		endTime = startTime + getLifeTime() * 1000000L;

		driftSpeed = MathUtil.randomUpTo(3.1415927f);
		// Drawing up to π and subtracting π/2 gives a drift between -π/2 and π/2, so the flame may
		// turn either way.
		driftSpeed -= 1.5707964f;

		// Zoom starts at zero, so no smoke shows until updateState grows it with progress.
		smokeEmitter.setZoom(0, 0);

		particles.restartAt(GameEngine.getTimer().getCurrentTime(), seed);
	}

	@Override
	protected final void onImpact(Vector2f direction) {
		// Only stops the smoke; the base onImpact is not called here.
		particles.stop();
	}

	@Override
	protected final void onHit(Collidable damageable, ContactInfo info) {
		// A hit with no target is ignored instead of being passed to the base handler.
		if (damageable == null) {
			return;
		}

		super.onHit(damageable, info);
	}

	@Override
	public final void onCollision(Collidable collidable, ContactInfo info) {
		// A contact with no collidable is dropped before the base collision handling.
		if (collidable == null) {
			return;
		}
		super.onCollision(collidable, info);
	}
}
