/*
 * Turns a yes/no answer into a share request: only a true answer asks the dialog to share with the
 * stored map as its target.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.brimeno.shoot.model.map.MapInfo2;

final class ReplaceMapCallback implements BooleanCallback {
	private ShareMapDialog dialog;
	private MapInfo2 map;

	ReplaceMapCallback(ShareMapDialog dialog, MapInfo2 map) {
		this.dialog = dialog;
		this.map = map;
	}

	@Override
	public final void accept(boolean result) {
		if (result) {
			// Replacing the given map
			dialog.shareMap(map);
		}
	}
}
