/*
 * Callback through which GameStats reports that its stats changed.
 */
package com.brimeno.shoot.model.game.stats;

public interface GameStatsListener {
	public void onStatsUpdated(GameStats gameStats);
}
