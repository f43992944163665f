/*
 * Key handler for the multiplayer menu: key code 1 switches to MAIN_SCREEN and then requests the
 * select sound, while other key codes do nothing.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeToMainScreenListener extends KeyListener {

	private MultiplayerScreen screen;

	EscapeToMainScreenListener(MultiplayerScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onKey(KeyEvent event) {
		if(event.keyCode == 1) {
			this.screen.screen.showScreen("MAIN_SCREEN");
			this.screen.screen.requestSelectSound();
		}

	}
}
