package com.brimeno.shoot.model.game.type.ctf;

/**
 * An enum containing all roles a player can be assigned in the CTF game.
 */
enum Role {
	/**
	 * Attackers go for the enemy flag; defenders stay near their own flag.
	 */
	ATTACKING,
	DEFENDING
}
