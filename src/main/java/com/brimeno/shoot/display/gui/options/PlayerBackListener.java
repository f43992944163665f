/*
 * Click handler for the player options BACK button that goes to the configured next screen without
 * saving any setting.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class PlayerBackListener implements ActionListener {
	private PlayerOptionsScreen screen;

	PlayerBackListener(PlayerOptionsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent event) {
		this.screen.screen.showScreen(((PlayerOptionsScreen) this.screen).nextScreen);
	}
}
