/*
 * Carries the spectate choice across the password dialog, then connects with the entered password
 * once the dialog submits.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.dialog.SubmitListener;

final class PasswordResultCallback implements SubmitListener {
	private boolean spectate;
	private ServerListPanel panel;

	PasswordResultCallback(ServerListPanel panel, boolean spectate) {
		this.panel = panel;
		this.spectate = spectate;
	}

	@Override
	public final void onSubmit(String password) {
		panel.connect(password, spectate);
	}
}
