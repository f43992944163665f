/*
 * Key handler on the repeated password field; on Tab it returns focus to the pseudo field, which
 * closes the registration form's focus cycle.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class RepeatPasswordKeyHandler extends KeyListener {
	private RegisterForm form;

	RepeatPasswordKeyHandler(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// Tab moves the focus back to the pseudo field
		if (event.keyCode == 15) {
			form.screen.setFocus(form.pseudoField);
		}
	}
}
