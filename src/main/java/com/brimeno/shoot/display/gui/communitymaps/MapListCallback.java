/*
 * Passes the list to setMaps or shows the error message, and in both cases clears loading so Back
 * and Escape work again.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.model.login.chain.EventSink;

import java.util.List;

/**
 * Receives the community map list requested in prepare.
 */
final class MapListCallback extends EventSink {
	private CommunityMapsPanel panel;
	MapListCallback(CommunityMapsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void publish(boolean success, String message, List maps) {
		if (success) {
			this.panel.setMaps(maps);
		} else {
			this.panel.showAlert(message);
		}

		this.panel.loading = false;
	}
}
