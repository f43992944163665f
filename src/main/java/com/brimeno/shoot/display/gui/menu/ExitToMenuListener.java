/*
 * Opens the same confirmation text as ExitGameListener but with ConfirmExitToMenuListener as the
 * callback, so confirming sends scene message 107 instead of 2.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ExitToMenuListener implements ActionListener {
	private IngameMenuScreen dialog;
	
	ExitToMenuListener (IngameMenuScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAction(ActionEvent e) {
		dialog.showConfirm("Are you sure you want to leave the current game ?", new ConfirmExitToMenuListener(this));
	}
}
