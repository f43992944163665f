/*
 * Handles clicks on the status bar's action button and picks the action from the current login
 * state. A click is ignored while a logout or retry is pending, when the button text is empty (as
 * it is for Steam accounts), or when the button is hidden. A guest is shown the login form. A
 * standard user triggers fallbackLogin and an offline player triggers retryLogin; each sets
 * logoutPending until its response handler clears it.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.creature.AccountType;

final class StatusBarClickListener implements ActionListener {
	final LoginStatusBar statusBar;

	StatusBarClickListener(LoginStatusBar statusBar) {
		this.statusBar = statusBar;
	}

	@Override
	public final void onAction(ActionEvent event) {
		if (!statusBar.logoutPending
				&& !statusBar.actionButton.getTextWidget().getText().isEmpty()
				&& statusBar.actionButton.isVisible()) {

			if (statusBar.account.isLoggedIn()) {
				if (statusBar.account.getAccountType() == AccountType.GUEST) {
					// For a guest, display a login form
					statusBar.screen.showPanel(
							"LOGIN_LOGIN_FORM", PanelLayerType.FRONT);
				} else if (statusBar.account.getAccountType() == AccountType.STANDARD) {
					// A registered user may log out
					statusBar.logoutPending = true;
					statusBar.account.fallbackLogin(new LogoutResponseHandler(
							this));
				}
			} else {
				// No Internet, must try to reconnect
				statusBar.logoutPending = true;
				statusBar.account.retryLogin(new RetryResponseHandler(this));
			}
		}
	}
}
