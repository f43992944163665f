/*
 * Handles a change in the lives dropdown by writing its value, cast to Integer, into the game
 * type's life count, then broadcasting the whole game state through the lobby.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class LivesChangeListener implements ActionListener {
    
    private MultiplayerLobby lobby;

    LivesChangeListener(MultiplayerLobby lobby) {
	this.lobby = lobby;
    }

    @Override
    public final void onAction(ActionEvent event) {
	// update game model and broadcast change
	lobby.game.getGameType().setNbLives((Integer) lobby.livesCombo.getValue());
	lobby.sendUpdate();
    }

}
