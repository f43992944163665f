/*
 * Blood burst effect: the constructor fills the inherited particle system with three emitters (a
 * single spark, a ring of smoke and a spray of blood) and sets up a sound keyed to this entity.
 * The blood sprite frames follow the player.blood config flag. That flag is read at construction
 * and checked again on every start, so a change takes effect without recreating the effect. Each
 * onUpdate call, reached from start or tick, plays the sound at the current position, and dispose
 * releases both the particles and the sound.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.effect.decal.SmokeSprite;
import com.brimeno.shoot.model.effect.decal.SparkSprite;
import com.brimeno.shoot.resources.audio.SoundEffect;

public class BloodEffect extends BaseEffect {
	private SoundEffect bloodSound;
	private ParticleEmitter bloodEmitter;
	/**
	 * Last seen value of player.blood; start compares against it, so applySettings only runs when
	 * the flag has changed.
	 */
	private boolean highDetail;

	public BloodEffect() {
		this.highDetail = GameConfig.getInstance().player.blood;

		this.particles.dispose();

		ParticleEmitter sparkEmitter = new ParticleEmitter(this.particles, SparkSprite.class);
		// A max and per-emission count of 1 give a single spark particle.
		sparkEmitter.setMaxEmit(1);
		sparkEmitter.setNbPerEmit(1);
		sparkEmitter.setLifeTime(15000);
		sparkEmitter.setSpinRange(0.0f, 0.5f);
		sparkEmitter.setZoomCurveValues(0.0f, 1.5f, 1.5f, 0.01f, 0.0f);
		sparkEmitter.setUseMovementStrategy(true);
		this.particles.addEmitter(sparkEmitter);

		ParticleEmitter smokeEmitter = new ParticleEmitter(this.particles, SmokeSprite.class);
		smokeEmitter.setLinearDamping(8.0f);
		smokeEmitter.setLifeTime(18000);
		smokeEmitter.setMaxEmit(4);
		smokeEmitter.setNbPerEmit(4);
		smokeEmitter.setSpinRange(0.01f, 0.5f);
		smokeEmitter.setZoom(1.3f, 1.3f);
		// A full 2π orientation variance scatters the smoke in every direction, at speed 15 varied
		// by 10.
		smokeEmitter.setOrientationVar((float) (2 * Math.PI));
		smokeEmitter.setLinSP(15.0f);
		smokeEmitter.setLinSPVar(10.0f);
		smokeEmitter.setUseMovementStrategy(true);
		this.particles.addEmitter(smokeEmitter);

		// true selects frames 0 to 3 and false frames 4 to 7; start re-applies this choice through
		// applySettings.
		this.bloodEmitter = new ParticleEmitter(this.particles, this.highDetail ? ParticleType.bloodFrames0To3 : ParticleType.bloodFrames4To7);
		this.bloodEmitter.setLifeTime(15000);
		this.bloodEmitter.setMaxEmit(20);
		// Two particles per emission at rate 120, up to the max of 20.
		this.bloodEmitter.setNbPerEmit(2);
		this.bloodEmitter.setEmitRate(120.0f);
		this.bloodEmitter.setSpinRange(0.01f, 0.5f);
		this.bloodEmitter.setZoomCurveValues(0.0f, 1.8f, 1.8f, 0.01f, 0.98f);
		this.bloodEmitter.setOrientationVar((float) (2 * Math.PI));
		this.bloodEmitter.setLinSP(24.0f);
		this.bloodEmitter.setLinSPVar(32.0f);
		this.bloodEmitter.setLinearDamping(14.0f);
		this.bloodEmitter.setUseMovementStrategy(true);
		this.bloodEmitter.enableMovementStrategy(true);
		this.particles.addEmitter(this.bloodEmitter);

		// The sound name ends with this entity's id, so each blood effect gets its own sound, with
		// two explosion samples.
		this.bloodSound = new SoundEffect("bloodexplosion:" + this.id, new String[] {"fx/player/blood_explode1.wav", "fx/player/blood_explode2.wav"},
				1.0f, 1.0f, 2, 20.0f);
	}

	private void rebuild() {
		this.particles.dispose();
		ParticleEmitter sparkEmitter = new ParticleEmitter(this.particles, SparkSprite.class);
		sparkEmitter.setMaxEmit(1);
		sparkEmitter.setNbPerEmit(1);
		sparkEmitter.setLifeTime(15000);
		sparkEmitter.setSpinRange(0.0f, 0.5f);
		sparkEmitter.setZoomCurveValues(0.0f, 1.5f, 1.5f, 0.01f, 0.0f);
		sparkEmitter.setUseMovementStrategy(true);
		this.particles.addEmitter(sparkEmitter);

		ParticleEmitter smokeEmitter = new ParticleEmitter(this.particles, SmokeSprite.class);
		smokeEmitter.setLinearDamping(8.0f);
		smokeEmitter.setLifeTime(18000);
		smokeEmitter.setMaxEmit(4);
		smokeEmitter.setNbPerEmit(4);
		smokeEmitter.setSpinRange(0.01f, 0.5f);
		smokeEmitter.setZoom(1.3f, 1.3f);
		smokeEmitter.setOrientationVar((float) (2 * Math.PI));
		smokeEmitter.setLinSP(15.0f);
		smokeEmitter.setLinSPVar(10.0f);
		smokeEmitter.setUseMovementStrategy(true);
		this.particles.addEmitter(smokeEmitter);

		this.bloodEmitter = new ParticleEmitter(this.particles, this.highDetail ? ParticleType.bloodFrames0To3 : ParticleType.bloodFrames4To7);
		this.bloodEmitter.setLifeTime(15000);
		this.bloodEmitter.setMaxEmit(20);
		this.bloodEmitter.setNbPerEmit(2);
		this.bloodEmitter.setEmitRate(120.0f);
		this.bloodEmitter.setSpinRange(0.01f, 0.5f);
		this.bloodEmitter.setZoomCurveValues(0.0f, 1.8f, 1.8f, 0.01f, 0.98f);
		this.bloodEmitter.setOrientationVar((float) (2 * Math.PI));
		this.bloodEmitter.setLinSP(24.0f);
		this.bloodEmitter.setLinSPVar(32.0f);
		this.bloodEmitter.setLinearDamping(14.0f);
		this.bloodEmitter.setUseMovementStrategy(true);
		this.bloodEmitter.enableMovementStrategy(true);
		this.particles.addEmitter(this.bloodEmitter);
	}

	@Override
	public final void start() {
		// The flag is re-read before super.start, so the restart already uses the current frames.
		if(this.highDetail != GameConfig.getInstance().player.blood) {
			this.highDetail = GameConfig.getInstance().player.blood;
			this.bloodEmitter.applySettings(this.highDetail ? ParticleType.bloodFrames0To3 : ParticleType.bloodFrames4To7);
		}

		super.start();
	}

	@Override
	protected final void onUpdate(long totalTime, long intervalTime) {
		super.onUpdate(totalTime, intervalTime);

		// This runs whenever start or tick reaches onUpdate, so the sound replays on each tick as
		// well.
		this.bloodSound.playAt(this.getPosition());
	}

	@Override
	public void dispose() {
		super.dispose();

		this.bloodSound.dispose();
	}
}
