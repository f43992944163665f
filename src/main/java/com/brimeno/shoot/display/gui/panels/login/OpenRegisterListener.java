/*
 * Click handler for the login form's CREATE ACCOUNT button; it shows the panel named
 * LOGIN_REGISTER_FORM, which is RegisterForm's panel name, on the front layer.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class OpenRegisterListener implements ActionListener {
	private LoginForm form;

	OpenRegisterListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public final void onAction(ActionEvent event) {
		form.screen.showPanel("LOGIN_REGISTER_FORM", PanelLayerType.FRONT);
	}
}
