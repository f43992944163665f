/*
 * Click handler for the server list's back button: it switches the panel to the multiplayer join
 * menu and changes nothing else.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackButtonListener implements ActionListener {
	private ServerListPanel panel;

	BackButtonListener(ServerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		panel.openPanel("MULTI_JOIN_MENU");
	}
}
