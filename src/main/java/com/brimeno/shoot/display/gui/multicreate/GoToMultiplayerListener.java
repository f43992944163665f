/*
 * Button handler on the create screen that switches to the MULTIPLAYER screen; unlike the key
 * handler, it requests no select sound.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class GoToMultiplayerListener implements ActionListener {

	private MultiplayerCreateScreen screen;

	GoToMultiplayerListener(MultiplayerCreateScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent aEvent) {
		this.screen.screen.showScreen("MULTIPLAYER");
	}
}
