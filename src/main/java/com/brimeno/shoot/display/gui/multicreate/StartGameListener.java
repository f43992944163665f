/*
 * Start-button handler that only delegates to the lobby's startGame, which restarts the server
 * game once at least one map is selected.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class StartGameListener implements ActionListener {
    
    private MultiplayerLobby lobby;

    StartGameListener(MultiplayerLobby lobby) {
	this.lobby = lobby;
    }

    @Override
    public final void onAction(ActionEvent event) {
	lobby.startGame();
    }

}
