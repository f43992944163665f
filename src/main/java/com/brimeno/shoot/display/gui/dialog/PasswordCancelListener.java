/*
 * Cancel handler for the password popup: it passes the stored message and confirmed flag to the
 * screen's front-layer lookup, then clears the message; the entered text is never submitted.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class PasswordCancelListener implements ActionListener {
	private PasswordPopup popup;

	PasswordCancelListener(PasswordPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onAction(ActionEvent e) {
		popup.screen.findWidgetInLayerWithFlag(popup.message, popup.confirmed, PanelLayerType.FRONT);
		popup.message = null;
	}
}
