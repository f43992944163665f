/*
 * Click handler for the RegisterForm CREATE button; submitRegistration itself checks that the two
 * passwords match and that no request is already pending.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CreateClickListener implements ActionListener {
	private RegisterForm form;

	CreateClickListener(RegisterForm form) {
		this.form = form;
	}

	@Override
	public final void onAction(ActionEvent event) {
		form.submitRegistration();
	}
}
