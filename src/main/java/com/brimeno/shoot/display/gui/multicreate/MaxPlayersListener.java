/*
 * Copies the max-players combo value into the lobby's game whenever it changes, then calls
 * sendUpdate so the new limit goes out.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class MaxPlayersListener implements ActionListener {

	private MultiplayerLobby screen;

	MaxPlayersListener(MultiplayerLobby screen) {
		this.screen = screen;
	}

	@Override
	public void onAction(ActionEvent event) {
		screen.game.setMaxPlayers((Integer)screen.maxPlayersCombo.getValue());
		screen.sendUpdate();
	}

}
