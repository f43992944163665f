/*
 * Switches the owning menu to OPTIONS_MAIN, the screen the debug options BACK button also returns
 * to.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class OptionsListener implements ActionListener {
	private IngameMenuScreen dialog;
	
	OptionsListener (IngameMenuScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAction(ActionEvent e) {
		dialog.screen.showScreen("OPTIONS_MAIN");
	}
}
