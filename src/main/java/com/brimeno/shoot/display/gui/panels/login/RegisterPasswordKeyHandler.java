/*
 * Key handler on the first registration password field; on Tab it moves focus to the repeated
 * password field, the next step in the form's focus cycle.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class RegisterPasswordKeyHandler extends KeyListener {
	private RegisterForm form;

	RegisterPasswordKeyHandler(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// Tab moves the focus to the repeated password field
		if (event.keyCode == 15) {
			form.screen.setFocus(form.passwordAgainField);
		}
	}
}
