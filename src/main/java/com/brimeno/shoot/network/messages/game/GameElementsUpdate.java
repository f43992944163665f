/*
 * Carries entity states, a party id and a world-clock end time to the client. The client forwards
 * the whole message to the game under code 65.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;
import com.brimeno.shoot.network.model.NetEntityState;

public class GameElementsUpdate extends AbstractSafeMessage {
	public NetEntityState[] entitiesState;
	public int partyId;
	public long worldClockGameEnd;

	@Override
	public void processClient(ClientController controller) {
		super.processClient(controller);
		sendMessageToGame((short) 65);
	}
}
