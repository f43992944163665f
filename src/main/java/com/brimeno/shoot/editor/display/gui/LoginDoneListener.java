/*
 * Chain handler for the first login result: whatever the outcome, it clears the EditorLogin busy
 * flag and returns false.
 */
package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.model.login.chain.ChainHandler;

final class LoginDoneListener extends ChainHandler {

	private EditorLogin screen;

	LoginDoneListener(EditorLogin screen){
		super();
		this.screen = screen;
	}

	@Override
	protected final boolean handle(boolean success, String message){
		screen.setBusy(false);
		return false;
	}
}
