/*
 * Preset bot tuning set wholly in the constructor. It lies between Normal and Hard on every
 * numeric field except the 150 and 1000 shot delays that all shown presets share.
 */
package com.brimeno.shoot.model.creature.bot.config.levels;

import com.brimeno.shoot.model.creature.bot.config.BotConfig;

public final class MediumBotConfig extends BotConfig {
	public MediumBotConfig() {
		aimError = 0.37f;
		reactionDelay = 700;
		minShotDelay = 150;
		maxShotDelay = 1000;
		targetSwitchDelay = 4500;
		advanced = false;
		maxThreshold = 4.225f;
		maxHealth = 60.0f;
		healthLimit = 75.0f;
		memoryDuration = 3750;
		viewAngle = 2.4504423f;
		moveSpeed = 9.5f;
		aimJitter = 0.14f;
	}
}
