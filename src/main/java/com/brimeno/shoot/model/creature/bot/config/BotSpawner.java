package com.brimeno.shoot.model.creature.bot.config;

import com.brimeno.shoot.model.creature.bot.BotPlayer;

/**
 * This class is used to create bots based on simple parameters,
 * and remember how to recreate them.
 * 
 */
public final class BotSpawner {

	private float skill;

	private BotWeights weights;

	private String name;

	/**
	 * Create a spawning configuration for this map player.
	 * 
	 * @param name The name of the spawned bots.
	 * @param skill The reaction given to the spawned bots.
	 * @param weights The weights of the spawned bots.
	 */
	public BotSpawner(String name, float skill, BotWeights weights) {
		this.skill = skill;
		this.weights = weights;
		this.name = name;
	}

	/**
	 * Build a bot from current spawn parameters.
	 * 
	 * @return a new bot matching parameters.
	 */
	public final BotPlayer spawn() {
		// Spawned bots always use the manual level, with their skill passed as the reaction.
		BotPlayer bot = new BotPlayer(name, BotLevel.MANUAL);
		bot.getConfig().setReaction(skill);
		bot.setWeights(weights);
		return bot;
	}
}
