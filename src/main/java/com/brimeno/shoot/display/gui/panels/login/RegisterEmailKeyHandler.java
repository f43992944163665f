/*
 * Key handler on the registration email field; on Tab it passes focus on to the first password
 * field, continuing the cycle that RepeatPasswordKeyHandler closes.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class RegisterEmailKeyHandler extends KeyListener {
	private RegisterForm form;

	RegisterEmailKeyHandler(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// Tab moves the focus to the password field
		if (event.keyCode == 15) {
			form.screen.setFocus(form.passwordField);
		}
	}
}
