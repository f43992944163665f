/*
 * Turns a yes/no answer into a delete request: only a true answer makes the dialog delete the map
 * given at construction.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.brimeno.shoot.model.map.MapInfo2;

final class DeleteMapCallback implements BooleanCallback {
	private ShareMapDialog dialog;
	private MapInfo2 map;

	DeleteMapCallback(ShareMapDialog dialog, MapInfo2 map) {
		this.dialog = dialog;
		this.map = map;
	}

	@Override
	public final void accept(boolean result) {
		if (result) {
			// The map should be deleted
			dialog.deleteMap(map);
		}
	}
}
