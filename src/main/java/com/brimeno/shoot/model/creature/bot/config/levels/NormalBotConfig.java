/*
 * Preset bot tuning set wholly in the constructor. It has the shown presets' highest aimError,
 * reactionDelay, targetSwitchDelay and aimJitter, and their lowest threshold, health, memory,
 * viewAngle and moveSpeed.
 */
package com.brimeno.shoot.model.creature.bot.config.levels;

import com.brimeno.shoot.model.creature.bot.config.BotConfig;

public final class NormalBotConfig extends BotConfig {
	public NormalBotConfig() {
		aimError = 0.5f;
		reactionDelay = 800;
		minShotDelay = 150;
		maxShotDelay = 1000;
		targetSwitchDelay = 6000;
		advanced = false;
		maxThreshold = 3.9f;
		maxHealth = 50.0f;
		healthLimit = 60.0f;
		memoryDuration = 3000;
		viewAngle = 2.1991148f;
		moveSpeed = 9.0f;
		aimJitter = 0.16f;
	}
}
