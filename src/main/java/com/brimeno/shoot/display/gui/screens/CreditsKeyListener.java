/*
 * On Escape, switches the controller to MAIN_SCREEN, the name MainScreen registers with, and then
 * calls refresh(true); other keys are ignored.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class CreditsKeyListener extends KeyListener {
	private CreditsScreen screen;

	CreditsKeyListener(CreditsScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// 1 is the Escape key
		if(event.keyCode == 1)
		{
			screen.screen.showScreen("MAIN_SCREEN");
			screen.screen.refresh(true);
		}
	}
}
