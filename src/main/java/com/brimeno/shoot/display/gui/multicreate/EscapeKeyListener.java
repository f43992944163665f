/*
 * Key handler for the lobby that reacts only to key code 1 by starting the lobby's leave flow and
 * then clearing the screen's input state; other keys do nothing.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeKeyListener extends KeyListener {
    
    private MultiplayerLobby lobby;
    
    EscapeKeyListener(MultiplayerLobby lobby) {
	super();
	this.lobby = lobby;
    }

    @Override
    public final void onKey(KeyEvent event) {
	if (event.keyCode == 1) {
	    this.lobby.confirmAndLeave();
	    this.lobby.screen.clearInputState();
	}
    }

}
