/*
 * Asks the controller behind the main screen to show the screen named CREDITS when the credits
 * entry is clicked.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CreditsAction implements ActionListener{
	private MainScreen screen;

	CreditsAction(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent e) {
		screen.screen.showScreen("CREDITS");
	}
}
