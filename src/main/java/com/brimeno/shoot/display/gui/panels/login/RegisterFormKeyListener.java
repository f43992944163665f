/*
 * Key handler for the whole registration form: key code 1 returns to the login form, 28 submits
 * the registration, and other keys are ignored.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class RegisterFormKeyListener extends KeyListener {
	private RegisterForm form;

	RegisterFormKeyListener(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// Escape goes back to the login form, return submits
		if (event.keyCode == 1) {
			form.openLoginForm();
		} else if (event.keyCode == 28) {
			form.submitRegistration();
		}
	}
}
