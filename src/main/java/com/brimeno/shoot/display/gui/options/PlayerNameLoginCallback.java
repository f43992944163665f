/*
 * Receives the result of a name change from the login model: on success it saves the player
 * settings and broadcasts an entity message of type 154, and on failure it shows the error text
 * when one is given.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.login.chain.ChainHandler;

final class PlayerNameLoginCallback extends ChainHandler {
	private PlayerOptionsScreen screen;

	PlayerNameLoginCallback(PlayerOptionsScreen screen) {
		this.screen = screen;
	}

	@Override
	protected final boolean handle(boolean success, String err) {
		if (success) {
			this.screen.saveSettings();
			EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.BROADCAST, (short) 154);
			GameEngine.getEntities().sendMessage(msg);
		} else if (err != null) {
			this.screen.showAlert(err);
		}
		// Returns false whatever the outcome.
		return false;
	}
}
