/*
 * Click handler for the RegisterForm BACK button; each action calls openLoginForm, which shows the
 * LOGIN_LOGIN_FORM panel on the front layer.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackClickListener implements ActionListener {
	private RegisterForm form;

	BackClickListener(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onAction(ActionEvent event) {
		form.openLoginForm();
	}
}
