/*
 * Mirrors the in-memory achievement tracker into Steam user stats. init must run before any
 * counting: it loads stored stat values and achieved flags from Steam, and it loads the unlock
 * sound, which unlock then uses without a null check. increment pushes each new total to Steam,
 * and a first-time unlock sets the Steam achievement and stores stats at once.
 */
package com.brimeno.shoot.model.login.achievements;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.util.Log2;

import net.puppygames.steam.Steam;

public final class SteamAchievementTracker extends AchievementTracker {
	
	private Sound unlockSound;

	@Override
	public final void init() {
		super.init();

		Log2.debug();
		Stats[] values = Stats.values();
		for (int i = 0; i < values.length; ++i) {
			Stats stat = values[i];
			// These loaded values replace the zeros written by super.init.
			int stati = Steam.getUserStats().getStati(stat.toString());
			new StringBuilder().append("[SteamStatsHandler] ").append(stat).append(": ").append(stati);
			Log2.debug();
			stats.put(stat, stati);
		}

		Log2.debug();
		Achievements[] achievements = Achievements.values();
		for (int i = 0; i < achievements.length; ++i) {
			Achievements achievement = achievements[i];
			if (Steam.getUserStats().isAchieved(achievement.toString())) {
				unlocked.add(achievement);
			}
		}

		unlockSound = GameEngine.getResourceLoader().loadSound(true,
			"ACHIEVEMENT_SOUND",
		"fx/achievement.wav"
		);
	}

	@Override
	protected final boolean unlock(Achievements achievement) {
		if (super.unlock(achievement)) {
			Steam.getUserStats().setAchievement(achievement.toString());
			flushStats();
			// Skips a replay while the sound is still playing, so several unlocks in quick
			// succession play the sound once.
			if (!unlockSound.playing()) {
				unlockSound.play();
			}
			return true;
		}
		return false;
	}

	@Override
	public final void flushStats() {
		super.flushStats();

		Steam.getUserStats().storeStats();
	}

	@Override
	protected final int increment(Stats stat, int num) {
		int value = super.increment(stat, num);
		Steam.getUserStats().setStat(stat.toString(), value);
		return value;
	}
}
