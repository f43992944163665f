/*
 * Mutable per-player counters kept by GameStats and copied to and from network stats. All
 * counters, score included, are shorts. hitRatio is recomputed from hits and shots by
 * updateHitRatio.
 */
package com.brimeno.shoot.model.game.stats;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.network.model.NetPlayerStats;
import com.brimeno.shoot.util.math.MathUtil;

public class PlayerStats {
	public Player player;

	public short nbFrags;
	public short nbShoots;
	public short nbHits;
	public short nbDeath;
	public float hitRatio;
	public float deathRatio;
	public short ping;

	/**
	 * The streak fields are not part of the network copy.
	 */
	public transient int lastStreak;
	public transient int currentStreak;
	public short score;

	private transient long lastUpdate;

	public PlayerStats(Player player) {
		this.player = player;

		this.init();
	}

	/**
	 * ping is left untouched, so a reset keeps the last measured ping.
	 */
	public final void init() {
		this.nbFrags = 0;
		this.nbShoots = 0;
		this.nbHits = 0;
		this.nbDeath = 0;
		this.hitRatio = 0;
		this.deathRatio = 0;
		this.currentStreak = 0;
		this.lastStreak = 0;
		this.score = 0;
	}

	/** Copy stats from a network object. */
	public final void copyFrom(NetPlayerStats other) {
		this.nbFrags = other.nbFrags;
		this.nbShoots = other.nbShoots;
		this.nbHits = other.nbHits;
		this.nbDeath = other.nbDeath;
		this.hitRatio = other.hitRatio;
		this.deathRatio = other.deathRatio;
		this.ping = other.ping;
		this.score = other.score;
	}

	public final void updateHitRatio() {
		if (nbShoots != 0) {
			// Example: 3 hits over 12 shots gives 0.25; the clamp holds the result within 0 to 1
			// if hits exceed shots.
			this.hitRatio = MathUtil.clamp((float) nbHits / (float) nbShoots,
					0.0f, 1.0f);
		} else {
			// With no shots the ratio is 0, which also avoids dividing by zero.
			this.hitRatio = 0.0f;
		}
	}

}
