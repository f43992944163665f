/*
 * Chain handler for a login retry: on success it goes on to the account-type check in EditorLogin;
 * on failure it clears busy and shows a connection error. Both branches return false.
 */
package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.model.login.chain.ChainHandler;

final class LoginErrorListener extends ChainHandler {

	private EditorLogin screen;

	LoginErrorListener(EditorLogin screen){
		super();
		this.screen = screen;
	}

	@Override
	protected final boolean handle(boolean success, String message){
		if (success) {
			screen.onAccountChecked();
		} else {
			screen.setBusy(false);
			screen.error("The editor is not able to login, please verify that your connection to internet is up and running.");
		}
		return false;
	}
}
