/*
 * Receives the shared-map fetch result for EditorLogin. It clears busy; on success it stores the
 * list on the login object and opens a share dialog with it, and on failure it shows the returned
 * message as an error.
 */
package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.editor.display.dialog.ShareMapDialog;
import com.brimeno.shoot.model.login.chain.EventSink;

import java.util.List;

final class SharedMapsListener extends EventSink {

	private EditorLogin screen;

	SharedMapsListener(EditorLogin screen) {
		this.screen = screen;
	}

	@Override
	public final void publish(boolean success, String message, List maps) {
		screen.setBusy(false);
		if (success) {
			screen.sharedMaps = maps;

			ShareMapDialog shareMapDialog = new ShareMapDialog(screen);
			shareMapDialog.setMaps(screen.sharedMaps);
			shareMapDialog.show(EditorLayout.stage);
		} else {
			screen.error("An error occured while retrieving your shared maps: " + message);
		}
		screen.setBusy(false);
	}
}
