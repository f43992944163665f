/*
 * Starts a new server search when refresh is clicked, but only while the panel's update loop has
 * left the refresh button enabled, which is after the previous search's window.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class RefreshButtonListener implements ActionListener {
	private ServerListPanel panel;

	RefreshButtonListener(ServerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent e) {
		if (panel.refreshButton.isDisabled() == false) {
			panel.startSearch();
		}
	}
}
