/*
 * Callback run once the user confirms leaving: it destroys the current Game instance, then shows
 * the lobby's back screen, or the MULTIPLAYER screen when no back screen is set.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.dialog.ConfirmCallback;
import com.brimeno.shoot.model.game.Game;

final class LeaveConfirmListener implements ConfirmCallback {
    
    private MultiplayerLobby lobby;

    LeaveConfirmListener(MultiplayerLobby lobby) {
	this.lobby = lobby;
    }

    @Override
    public final void onConfirm() {
	Game.destroyInstance();
	String parent = this.lobby.backScreen == null ? "MULTIPLAYER" : this.lobby.backScreen;
	this.lobby.screen.showScreen(parent);
    }

}
