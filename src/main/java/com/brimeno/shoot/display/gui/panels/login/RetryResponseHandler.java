/*
 * Callback for the status bar's RETRY request; it posts message 154 whatever the result, so the
 * bar refreshes, and then clears logoutPending so the button works again.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;

final class RetryResponseHandler extends ChainHandler {
	private StatusBarClickListener statusBar;

	RetryResponseHandler(StatusBarClickListener statusBar) {
		this.statusBar = statusBar;
	}

	@Override
	protected final boolean handle(boolean success, String error) {
		LoginStatusBar.sendLogout();
		statusBar.statusBar.logoutPending = false;
		return false;
	}
}
