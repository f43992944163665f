/*
 * OK handler for the password popup that ignores an empty field; otherwise it makes the same
 * screen call as cancel, clears the message, then hands the text to any submit listener.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class PasswordOkListener implements ActionListener {
	private PasswordPopup popup;

	PasswordOkListener(PasswordPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onAction(ActionEvent e) {
		if (!popup.passwordField.getText().isEmpty()) {
			popup.screen.findWidgetInLayerWithFlag(popup.message, popup.confirmed, PanelLayerType.FRONT);
			popup.message = null;
			if(popup.submitListener != null){
				popup.submitListener.onSubmit(popup.passwordField.getText());
			}
		}
	}
}
