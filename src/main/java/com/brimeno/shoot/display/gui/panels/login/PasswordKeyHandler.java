package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

/**
 * Tab from the password field, closing the two-field focus cycle back to email.
 */
final class PasswordKeyHandler extends KeyListener {
	private LoginForm form;

	PasswordKeyHandler(LoginForm form) {
		this.form = form;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// Tab moves the focus back to the email field
		if (event.keyCode == 15) {
			form.screen.setFocus(form.emailField);
		}
	}
}
