/*
 * Base for particle-driven effects: each instance owns an EntityParticleSystem bound to itself,
 * which updateState advances and isActive reports on. start and tick both restart that system and
 * then call the onUpdate hook, so subclasses put per-trigger work in onUpdate.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.particle.ParticleSystem;

public class BaseEffect extends Entity implements ManagedEntity {
	protected ParticleSystem particles;

	public BaseEffect() {
		this.particles = new EntityParticleSystem(this);
	}

	@Override
	public void onCreation() {
	}

	/**
	 * Ties the effect to the entity it belongs to: the effect is placed where that entity stands.
	 */
	public final void addChild(Entity child) {
		setPosition2(child.getPosition());
	}

	public void start() {
		long totalTime = GameEngine.getTimer().getCurrentTime();
		// onUpdate receives the value returned by restartWithRandomSeed as its interval.
		this.onUpdate(totalTime, this.particles.restartWithRandomSeed(totalTime));
	}

	private void start(long totalTime) {
		this.onUpdate(totalTime, this.particles.restartWithRandomSeed(totalTime));
	}

	public final void tick(long totalTime, long intervalTime) {
		// The restart comes before the hook, so onUpdate sees freshly restarted particles.
		this.particles.restartAt(totalTime, intervalTime);
		this.onUpdate(totalTime, intervalTime);
	}

	protected void onUpdate(long totalTime, long intervalTime) {
	}

	@Override
	public void dispose() {
		this.particles.dispose();
	}

	public void reset() {
	}

  @Override
  public void updateState(long totalTime, float intervalTime) {
    this.particles.updateState(totalTime, intervalTime);
  }

  @Override
  public boolean isActive() {
    return this.particles.isActive();
  }
}
