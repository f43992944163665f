/*
 * Confirmation callback run when the user agrees to delete a map from disk; it updates the screen
 * only if the registry removal succeeds.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapRegistry;

final class DeleteMapConfirm implements ConfirmCallback {

	private MapInfo map;
	private MapSelectScreen panel;

	DeleteMapConfirm(MapSelectScreen panel, MapInfo map) {
		this.panel = panel;
		this.map = map;
	}

	@Override
	public final void onConfirm() {
		// When removal fails, nothing on screen changes and the map stays listed.
		if (MapRegistry.getInstance().removeMap(this.map)) {
			panel.refreshAvailableMaps();
			panel.resetPreview();
			panel.removeMapEntries(this.map);
		}
	}

}
