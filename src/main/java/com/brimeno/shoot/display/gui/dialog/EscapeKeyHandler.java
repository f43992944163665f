/*
 * Key listener that leaves the map selection screen when the key with code 1 is pressed, then
 * forces a screen refresh.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeKeyHandler extends KeyListener {

	private MapSelectScreen panel;

	EscapeKeyHandler(MapSelectScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void onKey(KeyEvent i) {
		// key code 1: escape
		if (i.keyCode == 1) {
			panel.goBack();
			// The refresh runs after goBack so the screen redraws in its new state.
			panel.screen.refresh(true);
		}
	}

}
