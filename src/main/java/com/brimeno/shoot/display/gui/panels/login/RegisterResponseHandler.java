/*
 * Callback for RegisterForm's createAccount request. It always passes the returned error text to
 * the dialog. On success with a STANDARD account, it saves the email and password for automatic
 * login, posts engine message 154 so the status bar refreshes, and opens the alert panel with an
 * activation notice. Any other outcome clears the form's submitting flag so the user can try
 * again.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.dialog.AlertPopup;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.chain.ChainHandler;

final class RegisterResponseHandler extends ChainHandler {
	private RegisterForm form;

	RegisterResponseHandler(RegisterForm form) {
		this.form = form;
	}

	@Override
	protected final boolean handle(boolean success, String error) {
		form.window.setError(error);

		// Upon success, set credentials in there
		if (success && form.account.getAccountType() == AccountType.STANDARD) {
			form.account.saveAutoLoginInfo(form.emailField.getText(),
					form.passwordField.getText(), true);

			// Notify the engine of the account change
			EntityMessage message = GameEngine.getEntities().createMessage(
					EntityRegistry.MESSAGE_TARGET, (short) 154);
			GameEngine.getEntities().sendMessage(message);

			// Notify that an activation email should be coming soon
			AlertPopup alert = (AlertPopup) form.screen.showPanel(
					"PANEL_ALERT", PanelLayerType.FRONT);
			alert.setText("Thanks for creating an account!\n"
					+ "You should receive an email shortly to activate it.\n"
					+ "You can still use it without activation during 24 hours.");
		} else {
			form.submitting = false;
		}

		return false;
	}
}
