/*
 * Enter key handler for the pseudo popup that validates the typed name and sends it to the login
 * model.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class LoginKeyListener extends KeyListener {
	private LoginPseudoPopup popup;

	LoginKeyListener(LoginPseudoPopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public final void onKey(KeyEvent event) {
		// 28 is the Enter key
		if (event.keyCode == 28) {
			// While a submission is pending, repeated Enter presses send nothing further.
			if(!popup.submitting){
				// Trimmed text is written back to the field, so "  Bob " shows as "Bob" and passes
				// with length 3.
				String text = popup.pseudoField.getText().trim();
				popup.pseudoField.setText(text);
				if (text.equalsIgnoreCase("Player")) {
					popup.window.setError(text + " is an invalid user name ...");
					return;
				}
				if (text.length() < 3) {
					popup.window.setError("The player name should be at least 3 characters long ...");
					return;
				}
				popup.submitting = true;
				popup.loginService.changePseudo(text, new LoginResultHandler(popup));	
			}
		}
	}
}
