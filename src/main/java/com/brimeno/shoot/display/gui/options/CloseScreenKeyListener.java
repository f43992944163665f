/*
 * Key listener for the main options menu that, on key code 1, switches to the menu's next screen
 * and requests the select sound.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class CloseScreenKeyListener extends KeyListener {
	private OptionsMainScreen menu;

	CloseScreenKeyListener(OptionsMainScreen menu) {
		this.menu = menu;
	}

	@Override
	public final void onKey(KeyEvent event) {
		if (event.keyCode == 1) {
			this.menu.screen.showScreen(this.menu.nextScreen);
			this.menu.screen.requestSelectSound();
		}
	}
}
