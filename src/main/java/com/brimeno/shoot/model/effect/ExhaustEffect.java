/*
 * Small particle puff using the blood sprite frames chosen by the player.blood flag, with its
 * count and speed set per use. configure re-checks the flag, applies count and scale to the single
 * emitter, then starts the inherited particle system. It is the call that triggers the effect.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;

public class ExhaustEffect extends BaseEffect {
  private ParticleEmitter emitter;
  private boolean highDetail;

  public ExhaustEffect() {
    super();

    this.highDetail = GameConfig.getInstance().player.blood;

    this.particles.dispose();
    // Replaces the system built by the base constructor with a fresh one before any emitter is
    // added.
    this.particles = new EntityParticleSystem(this);
    this.emitter = new ParticleEmitter(this.particles, this.highDetail ? ParticleType.bloodFrames0To3 : ParticleType.bloodFrames4To7);
    this.emitter.setLinearDamping(14.0f);
    this.emitter.setLifeTime(15000);
    this.emitter.setMaxEmit(2);
    this.emitter.setNbPerEmit(2);
    this.emitter.setSpinRange(0.01f, 0.5f);
    this.emitter.setZoomCurveValues(0.0f, 1.8f, 1.8f, 0.01f, 0.98f);
    this.emitter.setOrientationVar(0.5f);
    this.emitter.setUseMovementStrategy(true);
    this.emitter.setScatterXY(0.1f, 0.1f);
    this.emitter.enableMovementStrategy(true);
    this.particles.addEmitter(this.emitter);
  }

  private void rebuild() {
    this.particles.dispose();
    this.particles = new EntityParticleSystem(this);
    this.emitter = new ParticleEmitter(this.particles, this.highDetail ? ParticleType.bloodFrames0To3 : ParticleType.bloodFrames4To7);
    this.emitter.setLinearDamping(14.0f);
    this.emitter.setLifeTime(15000);
    this.emitter.setMaxEmit(2);
    this.emitter.setNbPerEmit(2);
    this.emitter.setSpinRange(0.01f, 0.5f);
    this.emitter.setZoomCurveValues(0.0f, 1.8f, 1.8f, 0.01f, 0.98f);
    this.emitter.setOrientationVar(0.5f);
    this.emitter.setUseMovementStrategy(true);
    this.emitter.setScatterXY(0.1f, 0.1f);
    this.emitter.enableMovementStrategy(true);
    this.particles.addEmitter(this.emitter);
  }

  /**
   * Sets the per-emission count and the max to the same n.
   */
  private void setCount(int n) {
    this.emitter.setNbPerEmit(n);
    this.emitter.setMaxEmit(n);
  }

  private void setScale(float scale) {
    // Speed grows with scale: scale 10 gives speed 15 with variance 5.
    this.emitter.setLinSP(scale * 1.5f);
    this.emitter.setLinSPVar(scale / 2.0f);
  }

  public final void configure(int count, float scale) {
    if(this.highDetail != GameConfig.getInstance().player.blood) {
      this.highDetail = GameConfig.getInstance().player.blood;

      this.emitter.applySettings(this.highDetail ? ParticleType.bloodFrames0To3 : ParticleType.bloodFrames4To7);
    }

    // Count and scale are applied before super.start, so the restart uses them.
    this.setCount(count);
    this.setScale(scale);

    super.start();
  }
}
