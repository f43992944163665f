package com.brimeno.shoot.model.login.achievements;

import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Counts stats only for the local player; unlocks happen when a counter lands exactly on a
 * threshold.
 */
public class AchievementTracker {
	
	/** Stats */
	protected Map stats;
	
	/** Unlocked Achievements */
	protected Set unlocked;

	public AchievementTracker() {
		super();

		this.stats = new HashMap();
		this.unlocked = new HashSet();
	}

	public void init() {

		Stats[] values = Stats.values();
		for (int i = 0; i < values.length; ++i) {
			// Every stat starts at 0, so the first increment returns 1 and fires the one-event
			// achievements.
			stats.put(values[i], 0);
		}
	}

	public void flushStats() {

	}

	/**
	 * Counts a hit if the given player is the local player
	 */
	public final void recordHit(Player victim, Damager damager) {

		ControllablePlayer localPlayer = Game.current.getLocalPlayer();
		if (localPlayer != null && victim == localPlayer) {
			
			int value = increment(Stats.NB_HITS, 1);
			// Rail and rocket counts need both a bullet damager and the matching type; a
			// non-bullet rail or rocket only counts in NB_HITS.
			if (damager.getDamagerType().isBullet()) {

				if (damager.getDamagerType() == DamagerType.RAIL) {

					// Equality checks mean a counter that skips a value, such as with a step
					// larger than 1, misses that achievement.
					switch (value = increment(Stats.NB_RAIL_HITS, 1)) {
					case 1:
						unlock(Achievements.A_1_RAIL_HITS);
						break;
					case 50:
						unlock(Achievements.A_50_RAIL_HITS);
						break;
					case 150:
						unlock(Achievements.A_150_RAIL_HITS);
						break;
					}

				} else if (damager.getDamagerType() == DamagerType.ROCKET) {
					switch (value = increment(Stats.NB_ROCKET_HITS, 1)) {
					case 1:
						unlock(Achievements.A_1_ROCKET_HITS);
						break;
					case 50:
						unlock(Achievements.A_50_ROCKET_HITS);
						break;
					case 150:
						unlock(Achievements.A_150_ROCKET_HITS);
						break;
					}
				}

			}
		}
	}

	/**
	 * Counts shots if the given player is the local player
	 */
	public final void recordShots(Player killer, int num) {
		ControllablePlayer localPlayer = Game.current.getLocalPlayer();
		if (localPlayer != null && killer == localPlayer) {
			increment(Stats.NB_SHOTS, num);
		}
	}

	/**
	 * Counts a death if the local player is the victim, and a kill if the local player is the killer
	 */
	public final void recordKill(Player victim, Player killer, DamagerType damagerType) {

		ControllablePlayer localPlayer = Game.current.getLocalPlayer();
		if (localPlayer != null && victim == localPlayer) {
			increment(Stats.NB_DEATHS, 1);
		}

		// no kill is counted for a suicide
		if (victim == killer) {
			return;
		}

		countKill(killer, damagerType);
	}

	private static void reserved() {
	}
	
	/**
	 * Iff we killed someone and the local player was involved, it's a kill
	 */
	private void countKill(Player killer, DamagerType damagerType) {
		ControllablePlayer localPlayer = Game.current.getLocalPlayer();
		if (localPlayer != null && killer == localPlayer) {
			// Every kill counts here; indirect and melee kills are counted again in their own
			// stats below.
			int value = increment(Stats.NB_KILLS, 1);
			switch (value) {
			case 1:
				unlock(Achievements.A_1_KILL);
				break;
			case 10:
				unlock(Achievements.A_10_KILL);
				break;
			case 50:
				unlock(Achievements.A_50_KILL);
				break;
			case 100:
				unlock(Achievements.A_100_KILL);
				break;
			case 250:
				unlock(Achievements.A_250_KILL);
				break;
			case 500:
				unlock(Achievements.A_500_KILL);
				break;
			case 1000:
				unlock(Achievements.A_1000_KILL);
				break;
			case 2000:
				unlock(Achievements.A_2000_KILL);
				break;
			}

			if (damagerType == DamagerType.ENV_EXPLOSION) {

				switch (value = increment(Stats.NB_INDIRECT_KILLS, 1)) {
				case 1:
					unlock(Achievements.A_1_INDIRECT_KILL);
					break;
				case 20:
					unlock(Achievements.A_20_INDIRECT_KILL);
					break;
				case 50:
					unlock(Achievements.A_50_INDIRECT_KILL);
					break;
				case 100:
					unlock(Achievements.A_100_INDIRECT_KILL);
					break;
				}
			} else if (damagerType == DamagerType.MELEE) {
				switch (value = increment(Stats.NB_MELEE_KILLS, 1)) {
				case 1:
					unlock(Achievements.A_1_MELEE_KILLS);
					break;
				case 15:
					unlock(Achievements.A_15_MELEE_KILLS);
					break;
				case 60:
					unlock(Achievements.A_60_MELEE_KILLS);
					break;
				case 200:
					unlock(Achievements.A_200_MELEE_KILLS);
					break;
				}
			}
		}
	}

	/**
	 * Iff we were the killer, it's a row kill
	 */
	public final void addKillBonus(Player killer, int rowKillCount) {
		ControllablePlayer localPlayer = Game.current.getLocalPlayer();
		if (localPlayer != null && killer == localPlayer) {
			if (rowKillCount == 5) {
				unlock(Achievements.A_5_ROW_KILL);
			} else if (rowKillCount == 10) {
				unlock(Achievements.A_10_ROW_KILL);
			} else if (rowKillCount == 17) {
				unlock(Achievements.A_17_ROW_KILL);
			}
		}
	}

	/**
	 * Counts a flag score if the given player is the local player
	 */
	public final void onFlagCaptured(Player player) {
		ControllablePlayer localPlayer = Game.current.getLocalPlayer();
		if ((localPlayer != null) && (localPlayer == player)) {
			int value = increment(Stats.NB_FLAG_SCORE, 1);
			switch (value) {
			case 1:
				unlock(Achievements.A_1_FLAG_SCORE);
				break;
			case 10:
				unlock(Achievements.A_10_FLAG_SCORE);
				break;
			case 50:
				unlock(Achievements.A_50_FLAG_SCORE);
				break;
			case 100:
				unlock(Achievements.A_100_FLAG_SCORE);
				break;
			}
		}
	}

	/**
	 * Counts a flag save if the given player is the local player
	 */
	public final void onFlagReturned(Player player) {

		ControllablePlayer localPlayer = Game.current.getLocalPlayer();
		if (localPlayer != null && localPlayer == player) {

			int value = increment(Stats.NB_FLAG_SAVE, 1);
			switch (value) {
			case 1:
				unlock(Achievements.A_1_FLAG_SAVE);
				break;
			case 25:
				unlock(Achievements.A_25_FLAG_SAVE);
				break;
			case 100:
				unlock(Achievements.A_100_FLAG_SAVE);
				break;
			case 250:
				unlock(Achievements.A_250_FLAG_SAVE);
				break;
			}
		}
	}

	/**
	 * @param achievement the {@link Achievements} to unlock
	 * @return {@code true} if the achievement was unlocked, or {@code false} if it had already been unlocked
	 */
	protected boolean unlock(Achievements achievement) {
		// Unlocking twice returns false, so subclasses react only to the first unlock.
		if (!unlocked.contains(achievement)) {
			unlocked.add(achievement);
			return true;
		}
		return false;
	}

	/**
	 * @param stat the {@link Stats} to increment
	 * @param num the number to increment it by
	 * @return the new value
	 */
	protected int increment(Stats stat, int num) {
		Integer old = (Integer) stats.get(stat);
		// A missing stat counts as 0, so increment works even if init was never called.
		if (old == null) {
			old = 0;
		}
		// Unboxing adds with int arithmetic, so a large num can wrap past Integer.MAX_VALUE
		// without an error.
		Integer value = old + num;
		stats.put(stat, value);

		return value;
	}

}
