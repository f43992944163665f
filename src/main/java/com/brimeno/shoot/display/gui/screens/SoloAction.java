/*
 * Switches the controller behind the main screen to SOLO_MENU when the solo entry is clicked.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class SoloAction implements ActionListener{
	private MainScreen screen;

	SoloAction(MainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent e) {
		screen.screen.showScreen("SOLO_MENU");
	}
}
