/*
 * Preset bot tuning set wholly in the constructor. It has the shown presets' lowest aimError,
 * reactionDelay, targetSwitchDelay and aimJitter, and their highest maxThreshold, memoryDuration,
 * viewAngle and moveSpeed.
 */
package com.brimeno.shoot.model.creature.bot.config.levels;

import com.brimeno.shoot.model.creature.bot.config.BotConfig;

public final class InsaneBotConfig extends BotConfig {
	public InsaneBotConfig() {
		aimError = 0.025f;
		reactionDelay = 100;
		minShotDelay = 150;
		maxShotDelay = 1000;
		targetSwitchDelay = 500;
		advanced = true;
		maxThreshold = 6.5f;
		maxHealth = 100;
		healthLimit = 125;
		memoryDuration = 6000;
		viewAngle = 3.6128316f;
		moveSpeed = 11.5f;
		aimJitter = 0.06f;
	}
}
