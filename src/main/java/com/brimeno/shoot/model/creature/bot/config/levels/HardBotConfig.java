/*
 * Preset bot tuning set wholly in the constructor. It lies between Medium and Easy on every
 * numeric field except the shot delays, which all shown presets share.
 */
package com.brimeno.shoot.model.creature.bot.config.levels;

import com.brimeno.shoot.model.creature.bot.config.BotConfig;

public final class HardBotConfig extends BotConfig {
	public HardBotConfig() {
		aimError = 0.25f;
		reactionDelay = 600;
		minShotDelay = 150;
		maxShotDelay = 1000;
		targetSwitchDelay = 3000;
		advanced = false;
		maxThreshold = 4.875f;
		maxHealth = 75.0f;
		healthLimit = 90.0f;
		memoryDuration = 4500;
		viewAngle = 2.670354f;
		moveSpeed = 10.0f;
		aimJitter = 0.12f;
	}
}
