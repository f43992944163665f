/*
 * A self-propelled projectile. On spawn it turns its launch velocity into a thrust, pushes its
 * physics body with that force on every update, and restarts a two-emitter fire and smoke trail.
 * Two sprites and a point light follow the position, rotation, opacity and state changes made on
 * the projectile. On impact the trail stops and a RocketExplosion is created. The explosion gets
 * the firing creature and the rocket as children, plus the impact direction and a damage scale,
 * and it is ticked once at once. load preloads the textures the rocket and its trail use.
 */
package com.brimeno.shoot.model.projectile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.effect.EntityParticleSystem;
import com.brimeno.shoot.model.effect.RocketExplosion;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public class RocketBullet extends Projectile {

	// PROPERTIES -------------------------------------------------------------

	private static final float ROCKET_LIGHT_INTENSITY = 0.7f;
	/**
	 * Both light constants are the values at full opacity. setOpacity multiplies them by the
	 * opacity, so at 0.5 the light has intensity 0.35 and radius 2.5.
	 */
	private static final float ROCKET_LIGHT_RADIUS = 5.0f;

	/**
	 * Used as the point light's colour in initSprite, while FIRE_COLOR tints the fire trail
	 * particles.
	 */
	private static final Color2 SMOKE_COLOR = new Color2(1, 1, 0.5f, 1);
	private static final Color2 FIRE_COLOR = new Color2(1, 0.8f, 0.6f, 1);

	/**
	 * Sizes the physics box and the sprites. With 1, the box half-size is 1 / 12.5 = 0.08, and
	 * setOpacity scales the sprites to opacity times this value.
	 */
	private static final float ROCKET_SCALE = 1;

	/**
	 * Speed and range are handed to the superclass setters in the constructor.
	 */
	private static float ROCKET_SPEED = 9f;
	private static float ROCKET_RANGE = 25f;
	private static float ROCKET_DAMAGE = 60f;

	// FIELDS -----------------------------------------------------------------

	private Sprite lumSprite;
	/**
	 * initSprite creates both sprites, and the overrides below then keep them in step. lumSprite
	 * is drawn on the light layer with burn blending and backSprite on the back layer with normal
	 * blending.
	 */
	private Sprite backSprite;

	private PointLight light;

	/**
	 * Set once in onSpawn from the launch velocity, then applied as a force on every updateState.
	 */
	private Vector2f thrust;

	/**
	 * Restarted on spawn, advanced in updateState and stopped on impact.
	 */
	private ParticleSystem trailEffect;

	/**
	 * onImpact multiplies this by the projectile scale to get the explosion's damage scale.
	 */
	private float explosionRadius;

	// CONSTRUCTOR ------------------------------------------------------------

	public RocketBullet() {

		final RocketBullet self = this;

		setLifeTime(1500);
		setSpeed(ROCKET_SPEED);
		setRange(ROCKET_RANGE);

		setSolid(true);
		setFlySound("fx/weaponry/weapons/disperser/disperser-fly.wav");

		this.maxDistance = 12.0f;

		// This runs before initSprite assigns this.light, so what it receives depends on whether
		// the superclass constructor has already called initSprite.
		GameEngine.getLighting().addLight(light);

		this.thrust = new Vector2f();

		// emitter for effect of trail
		this.trailEffect = new EntityParticleSystem(self);

		final ParticleEmitter fireTrailEmitter = new ParticleEmitter(
				this.trailEffect, ParticleType.burnOverLightAlias);
		// Fire particles live 120 against the smoke's 1900, so smoke lasts nearly 16 times as
		// long. Fire is emitted at 120 against smoke's 40, three times as often.
		fireTrailEmitter.setLifeTime(120);
		fireTrailEmitter.setMaxEmit(50);
		fireTrailEmitter.setZoom(0.1f, 0.8f);
		fireTrailEmitter.setColor(FIRE_COLOR);
		// Opacity runs from 1 at the start of each fire particle to 0 at its end, so each flame
		// fades out.
		fireTrailEmitter.setOpacity(1.0f, 0.0f);
		fireTrailEmitter.setSpeedRange(0f, 0.1f);
		fireTrailEmitter.setEmitRate(120f);

		final ParticleEmitter smokeTrailEmitter = new ParticleEmitter(
				this.trailEffect, ParticleType.normalAbovePlayerA);
		smokeTrailEmitter.setLifeTime(1900);
		smokeTrailEmitter.setMaxEmit(300);
		smokeTrailEmitter.setZoom(0.1f, 0.7f);
		smokeTrailEmitter.setSpeedRange(0.2f, 0f);
		smokeTrailEmitter.setZoomCurveValues(0.3f, 1.0f, 1.8f, 0.1f, 0.9f);
		smokeTrailEmitter.setEmitRate(40f);

		// Both emitters sit on one system, so restartAt, updateState and stop on trailEffect drive
		// fire and smoke together.
		this.trailEffect.addEmitter(fireTrailEmitter);
		this.trailEffect.addEmitter(smokeTrailEmitter);

		// The explosion receives this value times the damage scale; at 60 with a scale of 1 it
		// gets 60.
		this.explosionRadius = 60f;
	}

	@Override
	public final DamagerType getDamagerType() {
		return DamagerType.ROCKET;
	}

	// INTERFACE --------------------------------------------------------------

	private void createParticles() {

		this.trailEffect = new EntityParticleSystem(this);

		final ParticleEmitter fireTrailEmitter = new ParticleEmitter(
				this.trailEffect, ParticleType.burnOverLightAlias);
		fireTrailEmitter.setLifeTime(120);
		fireTrailEmitter.setMaxEmit(50);
		fireTrailEmitter.setZoom(0.1f, 0.8f);
		fireTrailEmitter.setColor(FIRE_COLOR);
		fireTrailEmitter.setOpacity(1.0f, 0.0f);
		fireTrailEmitter.setSpeedRange(0f, 0.1f);
		fireTrailEmitter.setEmitRate(120f);

		final ParticleEmitter smokeTrailEmitter = new ParticleEmitter(
				this.trailEffect, ParticleType.normalAbovePlayerA);
		smokeTrailEmitter.setLifeTime(1900);
		smokeTrailEmitter.setMaxEmit(300);
		smokeTrailEmitter.setZoom(0.1f, 0.7f);
		smokeTrailEmitter.setSpeedRange(0.2f, 0f);
		smokeTrailEmitter.setZoomCurveValues(0.3f, 1.0f, 1.8f, 0.1f, 0.9f);
		smokeTrailEmitter.setEmitRate(40f);

		this.trailEffect.addEmitter(fireTrailEmitter);
		this.trailEffect.addEmitter(smokeTrailEmitter);

	}

	@Override
	protected final Body createBody() {

		PolygonShape boxShape = new PolygonShape();
		// setAsBox takes half-sizes, so the box is 0.16 by 0.16, with its centre shifted
		// ROCKET_SCALE / 10 = 0.1 along local y.
		boxShape.setAsBox(ROCKET_SCALE / 12.5f, ROCKET_SCALE / 12.5f, new Vector2(0,
				ROCKET_SCALE / 10f), 0);

		Body body = PhysicsWorld.getInstance().createEntityBody(this, boxShape,
				false, 50.0f);
		// The shape holds native Box2D memory that the garbage collector does not free, so it is
		// disposed once createEntityBody has used it.
		boxShape.dispose();
		return body;
	}

	@Override
	protected final void initSprite() {

		final TextureManager loader = GameEngine.getAssetReloader();
		final LayerManager layers = LayerManager.getInstance();

		this.lumSprite = new Sprite(
				loader.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null),
				FowDrawType.VISIBLE_ONLY, 5);
		layers.addMesh(this.lumSprite, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN);

		this.backSprite = new Sprite(
				loader.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null),
				FowDrawType.VISIBLE_ONLY, 4);
		layers.addMesh(this.backSprite, LayerLevel.BULLET_BACK, BlendMode.NORMAL);

		// set up the point light
		this.light = new PointLight();
		this.light.setIntensity(ROCKET_LIGHT_INTENSITY);
		this.light.setOuterRadius(ROCKET_LIGHT_RADIUS);
		this.light.setCastShadows(true);
		this.light.setColor(SMOKE_COLOR);
		this.light.setAffectedByFow(true);
		this.light.loadTexture("/textures/core/rocket.png");
		this.light.disableGlobalColor(false);
		this.light.setIlluminateBlockers(false);
		this.light.setHeight(1.6f);
	}

	@Override
	protected final void onSpawn() {
		super.onSpawn();

		// Fills thrust with the spawn velocity scaled by 3, so a velocity of (0, 9) gives a thrust
		// of (0, 27). The thrust is not recomputed during flight.
		this.speedVector.scale(3f, this.thrust);

		// Restarting at the current time with the projectile's seed starts the trail at the moment
		// of spawn.
		this.trailEffect.restartAt(GameEngine.getTimer().getCurrentTime(), this.seed);
	}

	@Override
	protected final void onImpact(Vector2f impactDir) {
		super.onImpact(impactDir);

		// Stopping the trail first means no new trail particles are emitted once the explosion
		// exists.
		this.trailEffect.stop();

		// The cast is valid because create is asked for RocketExplosion.class. The firing creature
		// and this rocket are both attached as children of the explosion.
		final RocketExplosion explosion = (RocketExplosion) EntityFactory.getInstance().create(RocketExplosion.class);
		explosion.addChild(getCreature());
		explosion.addChild(this);
		explosion.setDirection(impactDir);
		explosion.setDamageScale(this.explosionRadius * this.scale);

		// Ticking once with the current time and this rocket's seed starts the explosion at the
		// impact time.
		explosion.tick(GameEngine.getTimer().getCurrentTime(), this.seed);
	}

	// PUBLIC INTERFACE -------------------------------------------------------

	@Override
	public final void setPosition(float x, float y, boolean jump) {
		super.setPosition(x, y, jump);

		// These run after super.setPosition, so the sprites and the light take the position just
		// set.
		this.lumSprite.setPosition3(this.position);
		this.backSprite.setPosition3(this.position);
		this.light.setPosition(this.position);
	}

	@Override
	public final void setRotation(float angle) {
		super.setRotation(angle);

		this.lumSprite.setRotation(angle);
		this.backSprite.setRotation(angle);
		this.light.setRotation(angle);
	}

	@Override
	public final void setOpacity(float opacity) {
		super.setOpacity(opacity);

		this.lumSprite.setOpacity(opacity);
		// Opacity also drives size: at opacity 0.5 both sprites are scaled to half of
		// ROCKET_SCALE, so fading shrinks them.
		this.lumSprite.setUniformScale(opacity * ROCKET_SCALE);
		this.backSprite.setOpacity(opacity);
		this.backSprite.setUniformScale(opacity * ROCKET_SCALE);
		this.light.setIntensity(opacity * ROCKET_LIGHT_INTENSITY);
		this.light.setOuterRadius(opacity * ROCKET_LIGHT_RADIUS);
	}

	@Override
	public final void setState(int state) {
		super.setState(state);
		// lumSprite is checked because setState can be called before initSprite has made the
		// sprites; backSprite and light are assumed to exist with it.
		if (this.lumSprite != null) {
			// States 0 and 3 hide both sprites and the light; every other state shows them.
			switch (state) {
			case 0:
			case 3:
				this.lumSprite.setActive(false);
				this.backSprite.setActive(false);
				this.light.setActive(false);
				break;
			default:
				this.lumSprite.setActive(true);
				this.backSprite.setActive(true);
				this.light.setActive(true);
				break;
			}
		}
	}

	@Override
	public void updateState(long timeStamp, float deltaMs) {
		super.updateState(timeStamp, deltaMs);

		// A force, not a velocity, is applied, so the rocket keeps accelerating along thrust. The
		// final true wakes the body if Box2D has put it to sleep.
		this.body.applyForce(this.thrust, this.body.getWorldCenter(), true);

		this.trailEffect.updateState(timeStamp, deltaMs);
	}

	/**
	 * Loads the bullet texture and the textures of both trail particle types ahead of the first
	 * rocket.
	 */
	public static void load() {
		final TextureManager loader = GameEngine.getAssetReloader();
		loader.loadOrCreate("/textures/mt0_4x4_bullets_light.png", null, null);
		loader.loadOrCreate(ParticleType.burnOverLightAlias.texturePath, null, null);
		loader.loadOrCreate(ParticleType.normalAbovePlayerA.texturePath, null, null);
	}

}
