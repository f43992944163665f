/*
 * Short-lived spark burst that travels in one direction: a ParticleMotion moves the entity while a
 * ParticleSystem sharing the factory's particle pool emits glowing sparks and flares around it.
 * launch must be called first; it sets the direction, spark size and expiry time, and restarts
 * both the motion and the particles. updateState then advances the motion before the particles. It
 * ends the burst when the motion finishes or the expiry time passes.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleMotion;
import com.brimeno.shoot.engine.particle.ParticleSystem;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

public class DirectedBurst extends Entity implements ManagedEntity {
	private boolean active;
	private ParticleMotion trajectory;
	private ParticleEmitter sparks;
	private ParticleSystem world;
	private Vector2f direction;
	private long expireTime;

	public DirectedBurst() {
		this.direction = new Vector2f();
		this.trajectory = new ParticleMotion();
		this.world = new ParticleSystem(EntityFactory.getInstance().getParticles(), this);
		this.sparks = new ParticleEmitter(this.world, ParticleType.fireAbovePlayerLight);

		this.sparks.setEmitRate(50.0f);
		this.sparks.setLifeTime(500);
		this.sparks.setOpacityCurveValues(0.0f, 0.29f, 0.0f, 0.12f, 0.57f);
		this.world.addEmitter(this.sparks);

		ParticleEmitter flares = new ParticleEmitter(this.world, ParticleType.normalAbovePlayerA);
		flares.setLifeTime(700);
		flares.setLifeTimeVar(200);
		flares.setSpinRange(0.1f, 0.7f);
		flares.setScatterXY(0.2f, 0.0f);
		flares.setZoomCurveValues(0.0f, 1.0f, 1.4f, 0.5f, 0.5f);
		flares.setEmitRate(15.0f);
		this.world.addEmitter(flares);
	}

	public final void launch(float radians, float speed, float startSpread, int lifeTime, float particleSize) {
		long totalTime = GameEngine.getTimer().getCurrentTime();
		// The long literal keeps the product in 64 bits: lifeTime 3000 gives 3,000,000,000, which
		// would overflow int.
		this.expireTime = totalTime + lifeTime * 1000000L;
		// Only the first two zoom values scale with particleSize, so the spark size follows each
		// launch.
		this.sparks.setZoomCurveValues(particleSize, particleSize * 0.8f, 0.0f, 0.52f, 0.48f);
		// fromPolar turns speed and angle into the velocity, built with the reused direction
		// vector.
		this.trajectory.attach(this, Geometry.fromPolar(speed, radians, this.direction));
		this.trajectory.setLimited(true);
		this.trajectory.setSeed(1);
		this.trajectory.setLinearDamping(4.0f);
		this.world.restartWithRandomSeed(totalTime);
		this.trajectory.start(totalTime);
		this.active = true;
	}

	@Override
	public void onCreation() {
	}

  @Override
  public void updateState(long totalTime, float intervalTime) {
    this.trajectory.updateState(totalTime, intervalTime);
    this.world.updateState(totalTime, intervalTime);
  
    if (this.trajectory.isFinished() || totalTime > this.expireTime) {
      // Stopping the world ends emission. isActive then reports false, as it also does before the
      // first launch.
      this.active = false;
      this.world.stop();
    }
  }

  @Override
  public boolean isActive() {
	  return this.active;
  }
}
