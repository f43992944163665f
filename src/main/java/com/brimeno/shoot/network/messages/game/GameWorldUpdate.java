/*
 * Carries the full player list, stats, a world time and an update id to the client. Before
 * forwarding under code 62, each player's position is stamped with the message's world time.
 * Players with no position are skipped. dispose also disposes every player and then drops the
 * array.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.model.NetGameStats;
import com.brimeno.shoot.network.model.NetPlayer;

public class GameWorldUpdate extends AbstractSafeMessage {

	public NetPlayer[] players = new NetPlayer[0];
	public NetGameStats gameStats;
	public long worldTime;
	public long updateId;

	public GameWorldUpdate() {
		important = false;
	}

	@Override
	public void dispose() {
		super.dispose();

		if (players != null) {
			for (NetPlayer player : players) {
				player.dispose();
			}
			// Nulling the array makes a repeated dispose skip the loop. It also means
			// processClient after dispose forwards without stamping anything.
			players = null;
		}
	}

	@Override
	public void processClient(ClientController controller) {
		// The players array defaults to an empty array, so a fresh message runs the loop zero
		// times.
		if (players != null) {
			for (NetPlayer player : players) {
				if (player.playerPos != null) {
					player.playerPos.worldTime = worldTime;
				}
			}
		}

		sendMessageToGame((short) 62);
	}

}
