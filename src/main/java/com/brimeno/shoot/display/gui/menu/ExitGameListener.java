/*
 * Opens a confirmation prompt from the Exit game item; nothing is sent here, since scene message 2
 * comes from ConfirmExitGameListener.onConfirm.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ExitGameListener implements ActionListener {
	private IngameMenuScreen dialog;
	
	ExitGameListener (IngameMenuScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAction(ActionEvent e) {
		dialog.showConfirm("Are you sure you want to leave the current game ?", new ConfirmExitGameListener(this));
	}
}
