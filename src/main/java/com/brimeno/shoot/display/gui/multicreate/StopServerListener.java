/*
 * Stop or leave button handler that delegates to the lobby's confirmAndLeave, so the same
 * confirmation rules apply as for the escape key.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class StopServerListener implements ActionListener {
    
    private MultiplayerLobby lobby;

    StopServerListener(MultiplayerLobby lobby) {
	this.lobby = lobby;
    }

    @Override
    public final void onAction(ActionEvent event) {
	lobby.confirmAndLeave();
    }

}
