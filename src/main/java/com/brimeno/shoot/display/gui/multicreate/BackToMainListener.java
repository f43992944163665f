/*
 * Button handler that switches the multiplayer menu back to the screen named MAIN_SCREEN, using
 * the menu held by the owning screen.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackToMainListener implements ActionListener {

	private MultiplayerScreen screen;

	BackToMainListener(MultiplayerScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent event) {
		this.screen.screen.showScreen("MAIN_SCREEN");
	}
}
