/*
 * Callback for the status bar's logout request: it posts message 154 whatever the outcome, so the
 * bar refreshes, and then clears logoutPending so the button responds to clicks again.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;

final class LogoutResponseHandler extends ChainHandler {
	private StatusBarClickListener statusBar;

	LogoutResponseHandler(StatusBarClickListener statusBar) {
		this.statusBar = statusBar;
	}

	@Override
	protected final boolean handle(boolean success, String error) {
		LoginStatusBar.sendLogout();
		statusBar.statusBar.logoutPending = false;
		return false;
	}
}
