/*
 * Returns to the main screen with the select sound on key code 1, unless the map list is still
 * loading.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeKeyListener extends KeyListener {
	private CommunityMapsPanel panel;
	EscapeKeyListener(CommunityMapsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onKey(KeyEvent event) {
		if (!this.panel.loading && event.keyCode == 1) {
			this.panel.screen
					.showScreen("MAIN_SCREEN");
			this.panel.screen.requestSelectSound();
		}

	}
}
