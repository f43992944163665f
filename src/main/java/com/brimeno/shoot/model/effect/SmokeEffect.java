/*
 * Dust puff built from dirtFloor particles, with one damped emitter added to the inherited system.
 * configure sets the particle count and speed for the next puff and then starts the effect. Its
 * arguments are scale first, then count.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;

public class SmokeEffect extends BaseEffect {
	private ParticleEmitter smokeEmitter;

	public SmokeEffect() {
		this.particles.dispose();
		this.smokeEmitter = new ParticleEmitter(this.particles, ParticleType.dirtFloor);
		this.smokeEmitter.setLinearDamping(7.0f);
		this.smokeEmitter.setLifeTime(500);
		this.smokeEmitter.setLifeTimeVar(150);
		this.smokeEmitter.setMaxEmit(2);
		this.smokeEmitter.setNbPerEmit(2);
		this.smokeEmitter.setSpinRange(0.04f, 0.4f);
		this.smokeEmitter.setZoom(1.2f, 0.4f);
		this.smokeEmitter.setOrientationVar(1.5f);
		this.smokeEmitter.setLinSP(15.0f);
		this.smokeEmitter.setLinSPVar(10.0f);
		this.smokeEmitter.setUseMovementStrategy(true);
		this.smokeEmitter.enableMovementStrategy(true);
		this.particles.addEmitter(this.smokeEmitter);
	}

	private void rebuild() {
		this.particles.dispose();
		this.smokeEmitter = new ParticleEmitter(this.particles, ParticleType.dirtFloor);
		this.smokeEmitter.setLinearDamping(7.0f);
		this.smokeEmitter.setLifeTime(500);
		this.smokeEmitter.setLifeTimeVar(150);
		this.smokeEmitter.setMaxEmit(2);
		this.smokeEmitter.setNbPerEmit(2);
		this.smokeEmitter.setSpinRange(0.04f, 0.4f);
		this.smokeEmitter.setZoom(1.2f, 0.4f);
		this.smokeEmitter.setOrientationVar(1.5f);
		this.smokeEmitter.setLinSP(15.0f);
		this.smokeEmitter.setLinSPVar(10.0f);
		this.smokeEmitter.setUseMovementStrategy(true);
		this.smokeEmitter.enableMovementStrategy(true);
		this.particles.addEmitter(this.smokeEmitter);
	}

	private void setScale(float scale) {
		// Variance tracks speed: scale 20 gives speed 20 with variance 14.
		this.smokeEmitter.setLinSP(scale);
		this.smokeEmitter.setLinSPVar(scale * 0.7f);
	}

	public final void configure(float scale, int n) {
		// The scale argument sets the particle speed and its variance.
		this.setScale(scale);
		// The same n for the max and the per-emission count replaces the default of 2 set in the
		// constructor.
		this.smokeEmitter.setMaxEmit(n);
		this.smokeEmitter.setNbPerEmit(n);

		// The effect starts only after the new values are in place, restarting the particles with
		// a random seed.
		super.start();
	}
}
