/*
 * Switches the controller behind the main screen to OPTIONS_MAIN when the options entry is
 * clicked.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class OptionsAction implements ActionListener {
	private MainScreen screen;

	OptionsAction(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent e) {
		screen.screen.showScreen("OPTIONS_MAIN");
	}
}
