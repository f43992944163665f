/*
 * Key handler for the create screen: key code 1 goes back to the MULTIPLAYER screen and requests
 * the select sound, while other key codes are ignored.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeToMultiplayerListener extends KeyListener {

	private MultiplayerCreateScreen screen;

	EscapeToMultiplayerListener(MultiplayerCreateScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onKey(KeyEvent event) {
		if(event.keyCode == 1) {
			this.screen.screen.showScreen("MULTIPLAYER");
			this.screen.screen.requestSelectSound();
		}

	}
}
