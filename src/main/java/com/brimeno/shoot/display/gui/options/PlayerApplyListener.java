/*
 * Click handler for the player options APPLY button: it validates the typed name and hands it to
 * the login model, whose callback saves the remaining settings.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.login.LoginModel;

final class PlayerApplyListener implements ActionListener {
	private PlayerOptionsScreen screen;

	PlayerApplyListener(PlayerOptionsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent event) {
		// With a fixed name there is no name field, so only the other settings are saved.
		if (!this.screen.fixedName) {
			String name = this.screen.nameField.getText().trim();
			this.screen.nameField.setText(name);
			if (this.screen.nameField.isShown()) {
				if (name.equalsIgnoreCase("Player")) {
					this.screen.showAlert(name + " is an invalid user name ...");
					return;
				}
			}

			// Both checks run only while the field is shown; a hidden field sends its trimmed text
			// on unchecked.
			if (this.screen.nameField.isShown() && name.length() < 3) {
				this.screen.showAlert("The player name should be at least 3 characters long ...");
				return;
			}

			LoginModel login = GameSession.getLogin();
			login.changePseudo(name, new PlayerNameLoginCallback(this.screen));
		} else {
			((PlayerOptionsScreen) this.screen).saveSettings();
		}
	}
}
