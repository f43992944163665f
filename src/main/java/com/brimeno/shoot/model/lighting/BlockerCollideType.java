/*
 * Collision modes for a blocker; PLAYER_BULLETS is the one that also sets blocksBullets.
 */
package com.brimeno.shoot.model.lighting;

public enum BlockerCollideType {
	
	NONE,
	PLAYER,
	PLAYER_BULLETS
	
}
