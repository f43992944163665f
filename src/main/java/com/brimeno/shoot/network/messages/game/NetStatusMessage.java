/*
 * Carries a status text and an error flag to the client, which shows them through the session's
 * world. No game code is used.
 */
package com.brimeno.shoot.network.messages.game;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.network.controller.client.ClientController;
import com.brimeno.shoot.network.messages.AbstractSafeMessage;

public class NetStatusMessage extends AbstractSafeMessage {

	/**
	 * Defaults to the empty string, so a no-argument instance never carries null text.
	 */
	public String message = "";

	public boolean isError = false;

	public NetStatusMessage() {
	}

	public NetStatusMessage(String message, boolean isError) {
		this.message = message;
		this.isError = isError;
	}

	@Override
	public void processClient(ClientController controller) {
		GameSession.getWorld().showNetStatus(message, isError);
	}
}
