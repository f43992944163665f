package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.chain.ChainHandler;

/** Shows the login result, and closes the form after a successful login. **/
final class LoginResponseHandler extends ChainHandler {
	private LoginForm form;

	LoginResponseHandler(LoginForm form) {
		this.form = form;
	}

	@Override
	protected final boolean handle(boolean success, String error) {
		// Set on every response so a success clears any earlier message and a failure shows the
		// new one.
		form.window.setError(error);
		
		// Upon a successful standard login, store the credentials, close the
		// form and notify the engine
		if (success && form.account.getAccountType() == AccountType.STANDARD) {
			form.account.saveAutoLoginInfo(form.emailField.getText(),
					form.passwordField.getText(), true);
			form.screen.showPanel(null, PanelLayerType.FRONT);
			
			EntityMessage message = GameEngine.getEntities().createMessage(
					EntityRegistry.MESSAGE_TARGET, (short) 154);
			GameEngine.getEntities().sendMessage(message);
		} else {
			// Only a failed attempt releases the guard; on success the form stays locked until
			// shown again.
			form.submitting = false;
		}
		
		return false;
	}
}
