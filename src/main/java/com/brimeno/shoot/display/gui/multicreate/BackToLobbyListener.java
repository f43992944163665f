/*
 * Button handler that tells the server game singleton to return to the lobby; the screen passed to
 * the constructor is not kept.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.games.ServerGame2;

final class BackToLobbyListener implements ActionListener {

	BackToLobbyListener(ServerControlScreen screen) {
	}

	@Override
	public final void onAction(ActionEvent event) {
		ServerGame2.getInstance().returnToLobby();
	}
}
