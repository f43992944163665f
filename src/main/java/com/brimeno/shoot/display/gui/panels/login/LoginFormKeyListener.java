/*
 * Key handler for the whole login form, added at the end of buildLayout; key code 1 calls
 * closeForm, 28 calls submitLogin, and every other key is ignored.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class LoginFormKeyListener extends KeyListener {
	private LoginForm form;

	LoginFormKeyListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// Escape closes the form, return submits it
		if (event.keyCode == 1) {
			form.closeForm();
		} else if (event.keyCode == 28) {
			form.submitLogin();
		}
	}
}
