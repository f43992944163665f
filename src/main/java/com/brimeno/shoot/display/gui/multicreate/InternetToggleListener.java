/*
 * Shows or hides the create screen's port, password and note fields to match the internet-game
 * checkbox each time it is clicked.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class InternetToggleListener implements ActionListener {

	private MultiplayerCreateScreen screen;

	InternetToggleListener(MultiplayerCreateScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onAction(ActionEvent event) {
		screen.setNetworkFieldsVisible((Boolean)screen.internetGame.getValue());
	}

}
