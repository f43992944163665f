/*
 * Key listener on the player options screen: on key code 1 it goes to the configured next screen
 * without saving and requests the select sound.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class PlayerEscapeListener extends KeyListener {
	private PlayerOptionsScreen screen;

	PlayerEscapeListener(PlayerOptionsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onKey(KeyEvent event) {
		if (event.keyCode == 1) {
			this.screen.screen.showScreen(((PlayerOptionsScreen) this.screen).nextScreen);
			this.screen.screen.requestSelectSound();
		}
	}
}
