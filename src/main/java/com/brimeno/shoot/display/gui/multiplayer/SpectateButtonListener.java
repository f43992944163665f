/*
 * Spectate button handler that asks the panel to join the selected server as a spectator,
 * prompting for a password when needed.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class SpectateButtonListener implements ActionListener {
	private ServerListPanel panel;

	SpectateButtonListener(ServerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		panel.joinServer(true);
	}
}
