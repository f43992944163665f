/*
 * Confirm handler for the create screen: it starts the server only when validateAndSave returns
 * true, and otherwise this click does nothing more.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ConfirmMapListener implements ActionListener {

	private MultiplayerCreateScreen screen;

	ConfirmMapListener(MultiplayerCreateScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent event) {
		if(this.screen.validateAndSave()) {
			this.screen.runServer();
		}

	}
}
