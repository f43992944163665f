/*
 * Key handler on the registration pseudo field. Tab focus cycles through the fields in this order:
 * pseudo, email, password, password again, and back to pseudo.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class PseudoKeyHandler extends KeyListener {
	private RegisterForm form;

	PseudoKeyHandler(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// Tab moves the focus to the email field
		if (event.keyCode == 15) {
			form.screen.setFocus(form.emailField);
		}
	}
}
