/*
 * Click handler for the lobby's choose-maps button: it asks the lobby's shared screen to switch to
 * the multiplayer map chooser screen and ignores the event itself.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ChooseMapsListener implements ActionListener {
    
    private MultiplayerLobby lobby;

    ChooseMapsListener(MultiplayerLobby lobby) {
	this.lobby = lobby;
    }

    @Override
    public final void onAction(ActionEvent event) {
	this.lobby.screen.showScreen("MULTIPLAYER_MAP_CHOOSER");
    }

}
