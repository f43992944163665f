package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

/**
 * Encapsulate des entity messages pour les envoyer sur le réseau
 */
public class EntityNetMessage extends AbstractSafeMessage {
	/**
	 * Wrapped entity message forwarded to the game as is.
	 */
	public EntityMessage message;

	@Override
	public void processClient(ClientController controller) {
		super.processClient(controller);
		// Handed to the game under code 64 after the base client handling.
		sendMessageToGame((short) 64);
	}
}
