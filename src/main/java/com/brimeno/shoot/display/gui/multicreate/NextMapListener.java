/*
 * Server control handler that ends the current map: it moves the multiplayer game to the
 * GAME_FINISHED state and then sends scene message 108; the screen argument is not kept.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;

final class NextMapListener implements ActionListener {

	NextMapListener(ServerControlScreen screen) {
	}

	@Override
	public final void onAction(ActionEvent event) {
		MultiplayerGame.getInstance().onStateChanged(GameStateType.GAME_FINISHED);
		SceneManager.sendMessage(new SceneMessage(108));
	}
}
