package com.brimeno.shoot.model.creature.player;

/**
 * Interface for playing death of player
 */
interface DeathTypeBehavior {
	/**
	 * Plays the death effect for the given player.
	 */
	public void playDeath(Player player);
}
