/*
 * Handles the BACK button of the community maps panel by returning to the main screen.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackButtonListener implements ActionListener {
	private CommunityMapsPanel panel;
	BackButtonListener(CommunityMapsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onAction(ActionEvent event) {
		// Ignored while the map list is still loading.
		if (!this.panel.loading) {
			this.panel.screen
					.showScreen("MAIN_SCREEN");
		}

	}
}
