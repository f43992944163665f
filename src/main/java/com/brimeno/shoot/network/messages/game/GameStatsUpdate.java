/*
 * Carries game statistics stamped with a world time. The client forwards them to the game under
 * code 69, but only when that time is after world start. Older stats are dropped.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.model.NetGameStats;

public class GameStatsUpdate extends AbstractMessage {

	public NetGameStats gameStats;
	public long worldTime;

	public GameStatsUpdate() {
		this.important = false;
	}

	@Override
	public void processClient(ClientController controller) {
		if (this.isAfterWorldStart(worldTime)) {
			sendMessageToGame((short) 69);
		}
	}

}
