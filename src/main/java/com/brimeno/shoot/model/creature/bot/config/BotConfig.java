package com.brimeno.shoot.model.creature.bot.config;

import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Skill settings of a bot.
 * 
 */
public class BotConfig implements Updatable {

	public static final String[] BOT_NAMES = { "Viper", "Kaos", "Disaster", "Mad", "Flea",
			"Ginger", "Snake", "Juggernaut", "Chase", "Flesh", "Crawler", "Dante", "Lust", "Plague",
			"Leech", "Angel", "Electro", "Faith", "Detonator", "Sector", "Aeron", "Galian", "Dexter", "Bolt" };

	protected BotPlayer owner;

	public BotLevel level;
	/** Time a target must have been seen before the bot fires at it, in ms. */
	public int reactionDelay;
	/** Pause between two melee attempts, in ms. */
	public int minShotDelay;
	/** How long after losing sight of its target the bot keeps attacking, in ms. */
	public int maxShotDelay;
	/** Least time between two weapon choices, in ms. */
	public int targetSwitchDelay;
	/** Advanced bots avoid weapons that are still cooling down. */
	public boolean advanced;
	/** Path distance within which a dark, idle player still goes unnoticed. */
	public float closeRange = 3.75f;
	/** Distance beyond which the bot sees nobody. */
	public float sightRange = 15f;
	/** How long the bot remembers a player it lost sight of, in ms. */
	public int memoryDuration;
	public float viewAngle;
	public float moveSpeed;
	/**
	 * Light level ahead of the bot around which it switches its flashlight: on below three
	 * quarters of it, off above five quarters.
	 */
	public float lightDistance = 0.5f;
	public int delayStep;
	public float maxThreshold;
	public float maxHealth;
	public float healthLimit;
	public int shotCount;
	public float halfTurn;
	public float aimError;
	public float aimJitter;
	public boolean firing;
	public int targetIndex;

	/**
	 * Public constructor used by reflective creation.
	 */
	public BotConfig() {
	}

	/**
	 * @param players game current state to check for names used.
	 * @return a valid random bot name.
	 */
	public static String pickFreeName(List players) {
		// Collects the names that no current player's pseudo starts with, so "Viper 3" also blocks
		// "Viper".
		List name = new ArrayList();
		for (int i = 0; i < BOT_NAMES.length; i++) {
			boolean isOk = true;
			for (Iterator iterator = players.iterator(); iterator.hasNext();) {
				Player player = (Player) iterator.next();
				if (player.getPseudo().startsWith(BOT_NAMES[i])) {
					isOk = false;
					break;
				}
			}
			if (isOk) {
				name.add(BOT_NAMES[i]);
			}
		}
		if (name.size() > 0) {
			return (String) name.get(MathUtil.randomInt(name.size()));
		}
		// When every name is taken, a random base name gets a numeric suffix from 1 to 64;
		// uniqueness is not checked.
		return BOT_NAMES[MathUtil.randomInt(BOT_NAMES.length)] + " " + MathUtil.randomInt(1, 64);
	}

	public void setReaction(float reaction) {
	}

	public final void setLevel(BotLevel level) {
		this.level = level;
	}

	public final void setOwner(BotPlayer owner) {
		this.owner = owner;
	}

	public float getLevel() {
		// Unavailable for now.
		return -1;
	}

	public void raiseThreshold(float value) {
		// Only ever raises the threshold; lower values are ignored.
		this.maxThreshold = Math.max(value, this.maxThreshold);
	}

	public void updateState() {
	}

	@Override
	public void updateState(long timerDivSeconds, float diffPosDivSecondSq) {
	}
}
