/*
 * On success it hands the fetched maps to setMaps, which rebuilds the list; on failure it shows a
 * prefixed error. busy is cleared in both cases.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.brimeno.shoot.model.login.chain.EventSink;

import java.util.List;

final class SharedMapsResultHandler extends EventSink {
	private ShareMapDialog dialog;

	SharedMapsResultHandler(ShareMapDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void publish(boolean success, String message, List maps) {
		if (success) {
			dialog.setMaps(maps);
		} else {
			dialog.notifier.error("An error occured while retrieving your shared maps: " + message);
		}
		dialog.busy = false;
	}
}
