/*
 * Click handler for the LOGIN button; submitLogin ignores the click while an earlier login request
 * is still waiting for its response.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class LoginClickListener implements ActionListener {
	private LoginForm form;

	LoginClickListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public final void onAction(ActionEvent event) {
		form.submitLogin();
	}
}
