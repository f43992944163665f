/*
 * Key handler for the debug options screen: on key code 1 it switches the owning menu to
 * INGAME_MAIN and calls requestSelectSound; other keys are ignored.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeToMainListener extends KeyListener {
	private DebugOptionsScreen dialog;
	
	EscapeToMainListener (DebugOptionsScreen dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onKey(KeyEvent e) {
		// escape key
		if(e.keyCode == 1) {
			dialog.screen.showScreen("INGAME_MAIN");
			dialog.screen.requestSelectSound();
		}
	}
}
