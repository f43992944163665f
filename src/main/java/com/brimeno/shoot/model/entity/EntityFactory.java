/*
 * Process-wide registry of pre-sized entity pools, split into four containers for particles,
 * bullets, effects and fireballs, each registered under a string key with the PoolRegistry base.
 * init builds and registers every container, so it has to run before any getter, getFireball or
 * create, because those fields are null until then. updateState ticks the particle, effect and
 * fireball containers each frame; the bullet container is not ticked here. create and getFireball
 * both take instances from the pools rather than constructing them.
 */
package com.brimeno.shoot.model.entity;

import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.entity.manager.EntityContainer;
import com.brimeno.shoot.engine.entity.manager.EntityPool;
import com.brimeno.shoot.engine.entity.manager.PoolRegistry;
import com.brimeno.shoot.engine.particle.ParticleEntity;
import com.brimeno.shoot.engine.particle.ParticleFactory;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.effect.AltExplosion;
import com.brimeno.shoot.model.effect.BaseEffect;
import com.brimeno.shoot.model.effect.BloodEffect;
import com.brimeno.shoot.model.effect.DirectedBurst;
import com.brimeno.shoot.model.effect.ExhaustEffect;
import com.brimeno.shoot.model.effect.Explosion;
import com.brimeno.shoot.model.effect.ExplosionFlashEffect;
import com.brimeno.shoot.model.effect.RespawnTask;
import com.brimeno.shoot.model.effect.RocketExplosion;
import com.brimeno.shoot.model.effect.SmokeEffect;
import com.brimeno.shoot.model.effect.TorchFlame;
import com.brimeno.shoot.model.effect.decal.AbovePlayerEffect;
import com.brimeno.shoot.model.effect.decal.BothFowAbovePlayerEffect;
import com.brimeno.shoot.model.effect.decal.BothFowFireEffect;
import com.brimeno.shoot.model.effect.decal.FireEffect;
import com.brimeno.shoot.model.effect.decal.SmokeSprite;
import com.brimeno.shoot.model.effect.decal.SparkSprite;
import com.brimeno.shoot.model.projectile.BigPlasmaBullet;
import com.brimeno.shoot.model.projectile.BouncingPlasmaBullet;
import com.brimeno.shoot.model.projectile.BlasterBullet;
import com.brimeno.shoot.model.projectile.FlameBullet;
import com.brimeno.shoot.model.projectile.MachineGunBullet;
import com.brimeno.shoot.model.projectile.PlasmaBullet;
import com.brimeno.shoot.model.projectile.RailBullet;
import com.brimeno.shoot.model.projectile.RocketBullet;
import com.brimeno.shoot.model.projectile.ShotgunBullet;

public final class EntityFactory extends PoolRegistry implements Updatable {
	/**
	 * Built on the first getInstance call and returned by every later one; the private constructor
	 * keeps other code from making a second.
	 */
	private static EntityFactory instance;
	/**
	 * Keys under which init registers the four containers with the base registry.
	 */
	private static final String PARTICLE_POOL_KEY = "PARTICLE";
	private static final String BULLET_POOL_KEY = "BULLET";
	private static final String EXPLOSION_POOL_KEY = "EXPLOSION";
	private static final String FIREBALL_POOL_KEY = "FIREBALL";
	private ParticleFactory particles;
	private EntityContainer bullets;
	private EntityContainer explosions;
	private EntityContainer fireballs;

	private EntityFactory() {
	}

	public static EntityFactory getInstance() {
		if (instance == null) {
			instance = new EntityFactory();
		}
		return instance;
	}

	@Override
	public final void init() {
		// The base class initialises before any container is registered with it.
		super.init();
		particles = new ParticleFactory();
		// Each pool is sized by its second argument, so plain particles get the largest pool here.
		particles.add(new EntityPool(ParticleEntity.class, 1500));
		particles.add(new EntityPool(AbovePlayerEffect.class, 150));
		particles.add(new EntityPool(BothFowAbovePlayerEffect.class, 50));
		particles.add(new EntityPool(SparkSprite.class, 20));
		particles.add(new EntityPool(SmokeSprite.class, 15));
		particles.add(new EntityPool(FireEffect.class, 15));
		particles.add(new EntityPool(BothFowFireEffect.class, 15));
		// The player blood setting picks which blood frame range is pooled: true gives
		// bloodFrames0To3 and false gives bloodFrames4To7, with 800 particles either way.
		boolean useFloorBlood = GameConfig.getInstance().player.blood;
		particles.createPooled(
				useFloorBlood ? ParticleType.bloodFrames0To3
						: ParticleType.bloodFrames4To7, 800);
		particles.createPooled(ParticleType.burnOverLightAlias, 100);
		particles.createPooled(ParticleType.burnOverLightFrame1, 20);
		particles.createPooled(ParticleType.burnOverLightAlias, 100);
		// The container is registered after its pools are added, and the field keeps a direct
		// reference for the getters and updateState.
		registerPool(PARTICLE_POOL_KEY, particles);
		bullets = new EntityContainer();
		bullets.add(new EntityPool(MachineGunBullet.class, 50));
		bullets.add(new EntityPool(BouncingPlasmaBullet.class, 60));
		bullets.add(new EntityPool(BigPlasmaBullet.class, 10));
		bullets.add(new EntityPool(PlasmaBullet.class, 60));
		bullets.add(new EntityPool(RailBullet.class, 10));
		bullets.add(new EntityPool(ShotgunBullet.class, 30));
		bullets.add(new EntityPool(RocketBullet.class, 10));
		bullets.add(new EntityPool(BlasterBullet.class, 20));
		bullets.add(new EntityPool(FlameBullet.class, 40));
		registerPool(BULLET_POOL_KEY, bullets);
		explosions = new EntityContainer();
		explosions.add(new EntityPool(BloodEffect.class, 10));
		explosions.add(new EntityPool(Explosion.class, 10));
		explosions.add(new EntityPool(AltExplosion.class, 10));
		explosions.add(new EntityPool(RocketExplosion.class, 10));
		explosions.add(new EntityPool(RespawnTask.class, 10));
		explosions.add(new EntityPool(ExplosionFlashEffect.class, 10));
		explosions.add(new EntityPool(ExhaustEffect.class, 10));
		explosions.add(new EntityPool(SmokeEffect.class, 10));
		explosions.add(new EntityPool(TorchFlame.class, 30));
		registerPool(EXPLOSION_POOL_KEY, explosions);
		fireballs = new EntityContainer();
		fireballs.add(new EntityPool(DirectedBurst.class, 10));
		registerPool(FIREBALL_POOL_KEY, fireballs);
	}

	@Override
	public final void updateState(long time, float delta) {
		particles.updateState(time, delta);
		explosions.updateState(time, delta);
		fireballs.updateState(time, delta);
	}

	public final ParticleFactory getParticles() {
		return particles;
	}

	public final EntityContainer getBullets() {
		return bullets;
	}

	private EntityContainer getExplosions() {
		return explosions;
	}

	/**
	 * Takes a DirectedBurst from the fireball pool as acquireDefault returns it; unlike create, no
	 * reset is called on it.
	 */
	public final DirectedBurst getFireball() {
		DirectedBurst burst;
		return (burst = (DirectedBurst) fireballs
				.acquireDefault(DirectedBurst.class));
	}

	/**
	 * Takes an instance of type from the effect container, resets it, then returns it cast back to
	 * type. type has to be pooled there and be a BaseEffect subclass: an object of another class
	 * fails the BaseEffect cast with ClassCastException, and a null result would fail at the reset
	 * call.
	 */
	public final <T> T create(Class<T> type) {
		BaseEffect effect;
		(effect = (BaseEffect) explosions.acquireDefault(type)).reset();
		return type.cast(effect);
	}
}
