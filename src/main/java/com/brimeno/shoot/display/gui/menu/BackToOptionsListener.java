/*
 * Switches the debug screen's owning menu to the screen with id OPTIONS_MAIN when BACK is pressed,
 * without writing any checkbox value to Log2.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackToOptionsListener implements ActionListener {
	private DebugOptionsScreen dialog;
	
	BackToOptionsListener (DebugOptionsScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAction(ActionEvent e) {
		dialog.screen.showScreen("OPTIONS_MAIN");
	}
}
