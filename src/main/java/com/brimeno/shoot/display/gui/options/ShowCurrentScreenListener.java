package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

/**
 * Button listener that returns to the screen stored in the menu's nextScreen, read at click time
 * rather than at construction.
 */
final class ShowCurrentScreenListener implements ActionListener {
	private OptionsMainScreen menu;

	ShowCurrentScreenListener(OptionsMainScreen menu) {
		this.menu = menu;
	}

	@Override
	public final void onAction(ActionEvent event) {
		this.menu.screen.showScreen(this.menu.nextScreen);
	}
}
