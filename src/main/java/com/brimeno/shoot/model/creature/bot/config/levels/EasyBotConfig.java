/*
 * Preset bot tuning set wholly in the constructor. Among the shown presets only Insane has lower
 * aimError and reactionDelay, and both share advanced and health values.
 */
package com.brimeno.shoot.model.creature.bot.config.levels;

import com.brimeno.shoot.model.creature.bot.config.BotConfig;

public final class EasyBotConfig extends BotConfig {
	public EasyBotConfig() {
		aimError = 0.1f;
		reactionDelay = 300;
		minShotDelay = 150;
		maxShotDelay = 1000;
		targetSwitchDelay = 1800;
		advanced = true;
		maxThreshold = 5.85f;
		maxHealth = 100;
		healthLimit = 125;
		memoryDuration = 5000;
		viewAngle = (float) Math.PI;
		moveSpeed = 11;
		aimJitter = 0.09f;
	}
}
