/*
 * Key handler that sends the server list panel back to the multiplayer join menu on escape, then
 * clears the screen's input state.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeKeyListener extends KeyListener {
	private ServerListPanel panel;

	EscapeKeyListener(ServerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// escape key
		if (event.keyCode == 1) {
			panel.openPanel("MULTI_JOIN_MENU");
			panel.screen.clearInputState();
		}
	}
}
