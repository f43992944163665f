/*
 * Click handler for the LoginForm CANCEL button; each action calls closeForm, which shows a null
 * panel on the front layer to close the form.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CancelClickListener implements ActionListener {
	private LoginForm form;

	CancelClickListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public final void onAction(ActionEvent event) {
		form.closeForm();
	}
}
