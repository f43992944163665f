/*
 * Key handler for the server control screen that returns to INGAME_MAIN when the key code is 1;
 * any other key is ignored.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeToIngameMainListener extends KeyListener {

	private ServerControlScreen screen;

	EscapeToIngameMainListener(ServerControlScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onKey(KeyEvent aEvent) {
		if(aEvent.keyCode == 1) {
			this.screen.screen.showScreen("INGAME_MAIN");
		}

	}
}
