/*
 * Defines a plasma projectile with a sprite, a coloured point light and a particle trail attached
 * to the entity. The constructor builds the particle system, initSprite creates the sprite and the
 * FowPointLight and registers both with the layer manager, and the setPosition, setRotation,
 * setOpacity and setState overrides move, fade and toggle them with the body. updateState advances
 * the particle system each tick, onSpawn restarts it at the current timer time with the entity's
 * seed, and aimAt stops it and spawns a TorchFlame in beamColor.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.effect.EntityParticleSystem;
import com.brimeno.shoot.model.effect.TorchFlame;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.lighting.FowPointLight;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public class PlasmaBullet extends Projectile {

	/**
	 * The static launchAngle (22) is passed to setSpeed and launchSpeed (5) to setRange in the
	 * constructor.
	 */
	private static float launchAngle = 22f;
	private static float launchSpeed = 5f;

	private static final float lightIntensity = 1.0f;
	private static final float lightScale = 0.8f;

	/**
	 * Colour of the point light, also passed to the TorchFlame in aimAt.
	 */
	private static final Color2 beamColor = new Color2(1f, 0.2f, 0.2f, 1f);
	private static final float glowScale = 1.8f;
	private Sprite flashSprite;
	private FowPointLight lightSource;

	private ParticleSystem particleSystem;

	/**
	 * Preloads the bullet texture and the particle type's texture through the asset reloader.
	 */
	public static void load() {
		final TextureManager assets = GameEngine.getAssetReloader();
		assets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null);
		assets.loadOrCreate(ParticleType.normalAbovePlayerB.texturePath, null, null);
	}

	public PlasmaBullet() {
		super();
		this.setLifeTime(2000);
		this.setSpeed(launchAngle);
		this.setRange(launchSpeed);
		this.fow = 8f;
		this.setFlySound("fx/weaponry/weapons/common/plasma-fly.wav");
		this.setExplosionSounds("fx/weaponry/weapons/common/plasma-explosion.wav");

		// Built in the constructor, so the particle system exists before updateState, onSpawn or
		// aimAt touch it.
		this.particleSystem = new EntityParticleSystem(this);

		ParticleEmitter emitter = new ParticleEmitter(particleSystem, ParticleType.normalAbovePlayerB);
		emitter.setLifeTime(250);
		emitter.setLifeTimeVar(50);
		emitter.setOpacity(0.2f, 0.8f);
		emitter.setZoom(0.08f, 0.2f);
		emitter.setColor(new Color2(1f, 0.9f, 0.9f, 1));
		emitter.setSpeedRange(0.3f, 0.8f);
		emitter.setEmitRate(30);
		particleSystem.addEmitter(emitter);
	}

	@Override
	public final DamagerType getDamagerType() {
		return DamagerType.RED_PLASMA;
	}

	/**
	 * Rebuilds the particle system with the same emitter settings the constructor applies and
	 * replaces the field.
	 */
	private void createParticles() {
		this.particleSystem = new EntityParticleSystem(this);

		ParticleEmitter emitter = new ParticleEmitter(particleSystem, ParticleType.normalAbovePlayerB);
		emitter.setLifeTime(250);
		emitter.setLifeTimeVar(50);
		emitter.setOpacity(0.2f, 0.8f);
		emitter.setZoom(0.08f, 0.2f);
		emitter.setColor(new Color2(1f, 0.9f, 0.9f, 1));
		emitter.setSpeedRange(0.3f, 0.8f);
		emitter.setEmitRate(30);
		particleSystem.addEmitter(emitter);
	}

	@Override
	protected final void initSprite() {

		final TextureManager assets = GameEngine.getAssetReloader();
		final LayerManager layerManager = LayerManager.getInstance();

		// --------------------------------
		// Bullet (top)
		this.flashSprite = new Sprite(assets.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null) , FowDrawType.VISIBLE_ONLY, 1);
		this.flashSprite.setOffset(0, 0.296875f);
		layerManager.addMesh(this.flashSprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN);

		// --------------------------------
		// Point light following the bullet
		this.lightSource =  new FowPointLight(FowDrawType.VISIBLE_ONLY,  beamColor);
		// Starting radius and intensity; setOpacity rescales both by alpha afterwards.
		this.lightSource.setRadius(lightScale);
		this.lightSource.setIntensity(lightIntensity);

		layerManager.addLight(this.lightSource);
	}

	@Override
	protected final Body createBody() {
		// Physics
		PhysicsWorld world = PhysicsWorld.getInstance();
		return world.createEntityBody(this, 0.09f, false, 10);
	}

	@Override
	public final void setPosition(float dt, float ratio, boolean adjustCamera) {
		super.setPosition(dt, ratio, adjustCamera);

		this.flashSprite.setPosition3(position);
		// The light's centre tracks the body each frame alongside the sprite.
		this.lightSource.setCenter(this.position);
	}

	@Override
	public final void setRotation(float timeAlive) {
		super.setRotation(timeAlive);

		this.flashSprite.setRotation(timeAlive);
	}

	@Override
	public final void setOpacity(float alpha) {
		super.setOpacity(alpha);

		this.flashSprite.setOpacity(alpha);
		// Sprite scale is alpha times 1.8, so it shrinks as the bullet fades.
		this.flashSprite.setUniformScale(alpha * glowScale);
		// Light follows alpha linearly: alpha 0.5 gives intensity 0.5 and radius 0.4, with the
		// sprite at scale 0.9.
		this.lightSource.setIntensity(alpha * lightIntensity);
		this.lightSource.setRadius(alpha * lightScale);
	}

	@Override
	public final void setState(int state) {
		super.setState(state);

		// The check lets setState run before initSprite has created the sprite; lightSource is
		// created in the same initSprite call, so one check covers both.
		if (this.flashSprite != null) {
			// States 0 and 3 hide the sprite and light; every other state shows them.
			switch (state) {
				case 0:
				case 3:
					this.flashSprite.setActive(false);
					this.lightSource.setActive(false);
					break;
				default:
					this.flashSprite.setActive(true);
					this.lightSource.setActive(true);
					break;
			}
		}
	}

	@Override
	public void updateState(long now, float dt) {
		super.updateState(now, dt);

		// Particles are stepped with the same time and dt as the entity, after the base update.
		this.particleSystem.updateState(now, dt);
	}

	@Override
	protected final void onSpawn() {
		super.onSpawn();
		// Restarts the trail at the current timer time with the entity's seed from the base class.
		this.particleSystem.restartAt(GameEngine.getTimer().getCurrentTime(), seed);
	}

	@Override
	protected final void aimAt(Vector2f mousePosInWorld) {
		super.aimAt(mousePosInWorld);

		// Emission stops at aim time, before the TorchFlame is spawned.
		particleSystem.stop();

		TorchFlame flame = null;
		flame = (TorchFlame) EntityFactory.getInstance().create(TorchFlame.class);
		flame.setPosition2(this.position);
		// Flame rotation uses the aim point's angle() when given, otherwise the bullet's rotation.
		if(mousePosInWorld != null) {
			flame.setRotation(mousePosInWorld.angle());
		} else {
			flame.setRotation(getRotation2());
		}


		// Reuses beamColor and lightScale (0.8) as flame arguments.
		flame.emit(beamColor, 6, lightScale, 3f);
	}
}
