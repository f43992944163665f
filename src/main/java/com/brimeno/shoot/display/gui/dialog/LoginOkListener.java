/*
 * OK click handler for the pseudo popup, applying the same checks as the Enter handler: trim the
 * name, reject Player in any letter case, require three characters, then submit once.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class LoginOkListener implements ActionListener {
	private LoginPseudoPopup popup;

	LoginOkListener(LoginPseudoPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onAction(ActionEvent e) {
		if(!popup.submitting){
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
			// Raised before changePseudo, so clicks made while the request is pending are dropped.
			popup.submitting = true;
			popup.loginService.changePseudo(text, new LoginResultHandler(popup));	
		}
	}
}
