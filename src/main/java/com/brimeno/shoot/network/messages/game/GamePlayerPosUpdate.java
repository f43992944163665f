/*
 * Sends per-player positions for up to 16 players, which share one world time. The client drops
 * the update unless the game is in progress and the time is after world start. Otherwise it stamps
 * every position with that time before forwarding under code 67.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.network.model.NetPlayerPos;

public class GamePlayerPosUpdate extends AbstractMessage {

	public long worldTime;
	public byte nbPlayers;

	/** Id du joueur (du client). */
	public int[] clientIds = new int[16];

	/** Position du joueur. */
	public NetPlayerPos[] playerPositions = new NetPlayerPos[16];

	public GamePlayerPosUpdate() {
		this.important = false;
	}

	@Override
	public void processClient(ClientController controller) {
		// Both conditions must hold. A stale or out-of-game update is ignored silently.
		if (!this.gameStateAtReceive.isIngame() || !this.isAfterWorldStart(worldTime)) {
			return;
		}

		if (playerPositions != null) {
			// The bound is the lower of nbPlayers and the array length. With nbPlayers 3, slots 0
			// to 2 are stamped. A count above 16 stops at 16, and a negative byte stamps nothing.
			for (int i = 0; i < nbPlayers && i < playerPositions.length; i++) {
				NetPlayerPos netPlayerPos = playerPositions[i];
				if (netPlayerPos != null) {
					netPlayerPos.worldTime = worldTime;
				}
			}
		}

		sendMessageToGame((short) 67);
	}
}
