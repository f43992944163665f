/*
 * Fires a blue plasma round that a fixed force keeps pushing while it flies, trailing two particle
 * emitters. The constructor sets the flight stats and builds the particle system. initSprite
 * creates the burn-blended sprite and a point light, and the position, rotation, opacity and state
 * overrides keep both in step with the body. onSpawn fixes the push force and restarts the trail,
 * updateState applies that force on each tick, and onImpact stops the trail and spawns a flame
 * burst.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.effect.EntityParticleSystem;
import com.brimeno.shoot.model.effect.TorchFlame;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public class BigPlasmaBullet extends Projectile {
	private static float spriteWidth = 17.5f;
	private static float spriteHeight = 55f;
	private static final float shrinkFactor = 0.7f;
	private static final float lightRadius = 4f;
	private static final Color2 lightColor = new Color2(0.2f, 0.5f, 1f, 1.0f);
	private static final Color2 particleColor = new Color2(0.2f, 0.5f, 1f, 1.0f);

	/**
	 * Base sprite scale; setOpacity multiplies it by the opacity, so the sprite shrinks as it
	 * fades.
	 */
	private static final float spriteScale = 1.8f;

	private Sprite sprite;

	private PointLight light;

	/**
	 * Set once in onSpawn and pushed onto the body on every update, so updateState allocates no
	 * vector per tick.
	 */
	private Vector2f forceVector;

	/**
	 * Requests the sprite texture and the textures of both particle types that the constructor's
	 * emitters use.
	 */
	public static void load() {
		GameEngine.getAssetReloader().loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null);
		GameEngine.getAssetReloader().loadOrCreate(ParticleType.burnBulletLight.texturePath, null, null);
		GameEngine.getAssetReloader().loadOrCreate(ParticleType.normalAbovePlayerB.texturePath, null, null);
	}

	public BigPlasmaBullet() {
		setLifeTime(1500);
		setSpeed(17.5f);
		setRange(55f);
		setFlySound("fx/weaponry/weapons/common/plasma-fly.wav");
		setExplosionSounds(new String[]{"fx/weaponry/weapons/common/plasma-explosion.wav"});
		splashRadius = 12.f;

		GameEngine.getLighting().addLight(light);

		forceVector = new Vector2f();

		BigPlasmaBullet self = this;
		particles = new EntityParticleSystem(self);

		// Short-lived burn emitter: life 250, at most 50 particles, rate 150, tinted the same blue
		// as the light.
		ParticleEmitter burn = new ParticleEmitter(particles, ParticleType.burnBulletLight);
		burn.setLifeTime(250);
		burn.setMaxEmit(50);
		burn.setOpacityCurveValues(0, 0.5f, 0.0f, 0.1f, 0.5f);
		burn.setSpeedRange(0.1f, 0);
		burn.setColor(particleColor);
		burn.setZoom(1f, 0.6f);
		burn.setEmitRate(150);

		// Longer-lived ember emitter with a wider zoom range and a low rate of 20; no setColor
		// call, so it keeps the particle type's own colour.
		ParticleEmitter ember = new ParticleEmitter(particles, ParticleType.normalAbovePlayerB);
		ember.setLifeTime(600);
		ember.setMaxEmit(200);
		ember.setOpacity(0.1f, 0.8f);
		ember.setSpeedRange(0.2f, 0);
		ember.setZoom(1f, 2f);
		ember.setEmitRate(20);

		particles.addEmitter(burn);
		particles.addEmitter(ember);
	}
	
	@Override
	public final DamagerType getDamagerType() {
		return DamagerType.BIG_PLASMA;
	}

	/**
	 * Trail owned by this bullet, restarted in onSpawn, advanced in updateState and stopped in
	 * onImpact.
	 */
	private ParticleSystem particles;

	private void rebuildParticles() {
		particles = new EntityParticleSystem(this);

		ParticleEmitter burn = new ParticleEmitter(particles, ParticleType.burnBulletLight);
		burn.setLifeTime(250);
		burn.setMaxEmit(50);
		burn.setOpacityCurveValues(0, 0.5f, 0.0f, 0.1f, 0.5f);
		burn.setSpeedRange(0.1f, 0);
		burn.setColor(particleColor);
		burn.setZoom(1f, 0.6f);
		burn.setEmitRate(150);



		ParticleEmitter ember = new ParticleEmitter(particles, ParticleType.normalAbovePlayerB);
		ember.setLifeTime(600);
		ember.setMaxEmit(200);
		ember.setOpacity(0.1f, 0.8f);
		ember.setSpeedRange(0.2f, 0);
		ember.setZoom(1f, 2f);
		ember.setEmitRate(20);

		particles.addEmitter(burn);
		particles.addEmitter(ember);
	}

	@Override
	protected final Body createBody() {
		// setAsBox takes half extents, so 0.12 gives a 0.24 by 0.24 square centred on the body.
		float radius = 0.12f;
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(radius, radius, new Vector2(0, 0), 0);

		Body _body = PhysicsWorld.getInstance().createEntityBody(this, shape, false, 60f);
		// The shape serves only to build the body, so its native memory is released straight
		// afterwards.
		shape.dispose();
		return _body;
	}

	@Override
	protected final void initSprite() {
		TextureManager textureAssets = GameEngine.getAssetReloader();
		LayerManager mgr = LayerManager.getInstance();

		sprite = new Sprite(textureAssets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null),
				FowDrawType.VISIBLE_ONLY, 0);
		sprite.setOffset(0, 0.3125f);
		sprite.setUniformScale(spriteScale);

		mgr.addMesh(sprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN);

		// Light starts at intensity 0.7 and radius lightRadius, and setOpacity rescales both from
		// these same base values.
		light = new PointLight();
		light.setIntensity(0.7f);
		light.setOuterRadius(lightRadius);
		light.setCastShadows(true);
		light.setColor(lightColor);
		light.setAffectedByFow(true);
		light.disableGlobalColor(false);
		light.setIlluminateBlockers(false);
	}

	@Override
	protected final void onSpawn() {
		super.onSpawn();
		// The force is the launch velocity times 4, written into forceVector; a velocity of (17.5,
		// 0) would give a force of (70, 0).
		speedVector.scale(4f, forceVector);
		particles.restartAt(GameEngine.getTimer().getCurrentTime(), seed);
	}

	@Override
	protected final void onImpact(Vector2f direction) {
		super.onImpact(direction);
		particles.stop();

		final TorchFlame flame = EntityFactory.getInstance().create(TorchFlame.class);
		flame.setPosition2(position);

		// The flame faces the impact direction when one is given, and otherwise the bullet's own
		// rotation.
		if (direction != null){
			flame.setRotation(direction.angle());
		}
		else {
			flame.setRotation(getRotation2());
		}

		flame.emit(lightColor,  10, 1.2f, 5);
	}

	@Override
	public final void setPosition(float x, float y, boolean sign) {
		super.setPosition(x, y, sign);
		// Sprite and light follow the body, so initSprite must have run before any position is
		// set.
		sprite.setPosition3(position);
		light.setPosition(position);
	}
	
	@Override
	public final void setRotation(float val){
		super.setRotation(val);
	    sprite.setRotation(val);
	}

	@Override
	public final void setOpacity(float opacity) {
		super.setOpacity(opacity);
		sprite.setOpacity(opacity);
		// At opacity 0.5 the sprite scale is 0.9, the light intensity 0.35 and the light radius 2.
		sprite.setUniformScale(opacity * spriteScale);
		light.setIntensity(opacity * 0.7f );
		light.setOuterRadius(opacity * lightRadius);
	}

	@Override
	public final void setState(int state) {
		super.setState(state);

		// Guards calls made before initSprite has created the visuals.
		if (sprite == null){
			return;
		}

		// States 0 and 3 hide the sprite and the light; every other state shows them.
		switch (state) {
		case 0:
		case 3:
			sprite.setActive(false);
			light.setActive(false);
			break;

		default:
			sprite.setActive(true);
			light.setActive(true);
		}
	}

	@Override
	public void updateState(long time, float dt) {
		super.updateState(time, dt);
		// The same force is applied at the centre of mass on every tick, waking the body, so it
		// adds no spin and the round keeps speeding up along its launch direction.
		body.applyForce(forceVector, body.getWorldCenter(), true);
		particles.updateState(time, dt);
	}
}
