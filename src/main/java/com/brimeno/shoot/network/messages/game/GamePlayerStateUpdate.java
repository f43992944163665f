/*
 * Sends per-player game states for up to 16 players with one shared world time. Unlike the
 * position update, it does not check the in-game state on receive. It only drops states dated at
 * or before world start. Each non-null state is stamped with the message time, then forwarded
 * under code 68.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.model.NetPlayerGameState;

public class GamePlayerStateUpdate extends AbstractMessage {

	public long worldTime;
	public byte nbPlayers;

	/** Id du joueur (du client). */
	public int[] clientIds = new int[16];

	/** État du joueur. */
	public NetPlayerGameState[] playerStates = new NetPlayerGameState[16];

	public GamePlayerStateUpdate() {
		this.important = false;
	}

	@Override
	public void processClient(ClientController controller) {
		// Only the world-time check applies here, so the update is also processed outside an
		// in-progress game.
		if (!this.isAfterWorldStart(worldTime)) {
			return;
		}

		if (playerStates != null) {
			// The bound is the lower of nbPlayers and the array length, so a count over 16 cannot
			// index past the array.
			for (int i = 0; i < nbPlayers && i < playerStates.length; i++) {
				NetPlayerGameState netPlayerState = playerStates[i];
				if (netPlayerState != null) {
					netPlayerState.worldTime = worldTime;
				}
			}
		}

		sendMessageToGame((short) 68);
	}
}
