/*
 * Relays chat text through the server. On the server the who and message fields are copied into a
 * new ChatMessage, which the controller then sends. On the client the message is handed to the
 * game under code 10.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

public class ChatMessage extends AbstractSafeMessage {
	public String who;
	public String message;

	@Override
	public void processServer(ServerController controller) {
		super.processServer(controller);

		ChatMessage updateMessage = new ChatMessage();
		updateMessage.who = this.who;
		updateMessage.message = this.message;
		controller.send(updateMessage);
	}

	@Override
	public void processClient(ClientController controller) {
		sendMessageToGame((short) 10);
	}

}
