package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

/**
 * Button listener that switches the options menu to the player options screen, whose id is
 * "OPTIONS_PLAYER".
 */
final class ShowPlayerOptionsListener implements ActionListener {
	private OptionsMainScreen menu;

	ShowPlayerOptionsListener(OptionsMainScreen menu) {
		this.menu = menu;
	}

	@Override
	public final void onAction(ActionEvent event) {
		this.menu.screen.showScreen("OPTIONS_PLAYER");
	}
}
