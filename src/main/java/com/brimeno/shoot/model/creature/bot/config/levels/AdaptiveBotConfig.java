/*
 * Blends every tuning field between two preset configs by a level in 0..1, where 0 yields the
 * easyConfig values and 1 the insaneConfig values. When updateTimer ticks, updateState turns the
 * owner's frags minus deaths into a target level. setReaction then moves the level halfway toward
 * that target and reapplies the blend.
 */
package com.brimeno.shoot.model.creature.bot.config.levels;

import com.brimeno.shoot.model.creature.bot.config.BotConfig;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.math.MathUtil;

/**
 * @see BotLevel
 * @see BotConfig
 */
public class AdaptiveBotConfig extends BotConfig {
	private BotConfig easyConfig;
	private BotConfig insaneConfig;
	protected float level;
	/**
	 * Lower bound applied to maxThreshold
	 */
	private float floor;
	private IntervalTimer updateTimer;

	public AdaptiveBotConfig() {
		// Level map
		this.easyConfig = BotLevel.EASY.getConfigInstance(null);
		this.insaneConfig = BotLevel.INSANE.getConfigInstance(null);

		// level and floor are still 0 here, so a new instance starts with exactly the easyConfig
		// values.
		applyLevel(level);
		this.updateTimer = new IntervalTimer(0.2f, 500);
	}

	/**
	 * Sets the lower bound of maxThreshold
	 */
	@Override
	public final void raiseThreshold(final float threshold) {
		this.floor = threshold;
	}

	@Override
	public void setReaction(final float level) {
		final float lvl = MathUtil.clamp(level, 0f, 1f);
		if (this.level != lvl) {
			// Averaging moves the level halfway on each call: from 0 toward a target of 1 it goes
			// to 0.5, then 0.75.
			this.level = (this.level + lvl) / 2f;
			applyLevel(this.level);
		}
	}

	@Override
	public final float getLevel() {
		return level;
	}

	protected final void applyLevel(final float level) {
		aimError = lerp(level, easyConfig.aimError, insaneConfig.aimError);
		reactionDelay = lerpInt(level, easyConfig.reactionDelay, insaneConfig.reactionDelay);
		minShotDelay = lerpInt(level, easyConfig.minShotDelay, insaneConfig.minShotDelay);
		maxShotDelay = lerpInt(level, easyConfig.maxShotDelay, insaneConfig.maxShotDelay);
		targetSwitchDelay = lerpInt(level, easyConfig.targetSwitchDelay, insaneConfig.targetSwitchDelay);
		advanced = level > 0.7f;
		// A floor set by raiseThreshold only takes effect at the next applyLevel call.
		maxThreshold = Math.max(floor, lerp(level, easyConfig.maxThreshold, insaneConfig.maxThreshold));
		maxHealth = lerp(level, easyConfig.maxHealth, insaneConfig.maxHealth);
		healthLimit = lerp(level, easyConfig.healthLimit, insaneConfig.healthLimit);
		memoryDuration = lerpInt(level, easyConfig.memoryDuration, insaneConfig.memoryDuration);
		viewAngle = lerp(level, easyConfig.viewAngle, insaneConfig.viewAngle);
		moveSpeed = lerp(level, easyConfig.moveSpeed, insaneConfig.moveSpeed);
		aimJitter = lerp(level, easyConfig.aimJitter, insaneConfig.aimJitter);
	}

	private static float lerp(final float k, final float v1, final float v2) {
		return v1 + (v2 - v1) * k;
	}

	private static int lerpInt(final float k, final int v1, final int v2) {
		// The cast truncates the scaled difference toward zero: from 300 to 100 at level 0.33, the
		// difference scales to about -66.0000026, which becomes -66, giving 234.
		return v1 + (int) ((v2 - v1) * k);
	}

	@Override
	public void updateState(long now, float frameTpf) {
		super.updateState(now, frameTpf);

		if (updateTimer.tick(now)) {
			updateState();
		}
	}

	@Override
	public void updateState() {
		final PlayerStats stats = Game.current.getStats().getStats(owner);
		final int score = stats.nbFrags - stats.nbDeath;
		if (score > 0) {
			// A score of 4 targets 0.3, and any score of 10 or more targets 0. A score of -4
			// targets 0.7. A score of 0 leaves the level unchanged.
			setReaction(0.5f - MathUtil.clamp(score / 10f, 0f, 1f) / 2f);
		} else if (score < 0) {
			setReaction(0.5f + MathUtil.clamp(-score / 10f, 0f, 1f) / 2f);
		}
	}
}
