package com.brimeno.shoot.model.creature.bot.config.levels;

import com.brimeno.shoot.util.math.MathUtil;

/**
 * Takes the level it is given directly and never adapts it over time.
 */
public final class FixedLevelBotConfig extends AdaptiveBotConfig {
	/**
	 * Sets the clamped level directly, with no halving, and the two empty updateState overrides
	 * stop any change from match stats.
	 */
	@Override
	public final void setReaction(final float level) {
		this.level = MathUtil.clamp(level, 0f, 1f);
		applyLevel(this.level);
	}

	@Override
	public final void updateState(final long now, final float frameTpf) {
	}

	@Override
	public final void updateState() {
	}
}
