/*
 * Click listener on the available maps list that appends the clicked map to the selection as a
 * removable entry and redraws.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.widgets.labeled.MapItem;

final class ReinsertMapListener implements ActionListener {

	private MapSelectScreen panel;

	ReinsertMapListener(MapSelectScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent k) {
		// Clicks on anything other than a map item, such as the list title, are ignored.
		if (k.widget instanceof MapItem) {
			MapItem bw = (MapItem) k.widget;

			// No duplicate check: clicking the same map twice adds two entries.
			new MapItem(panel.selectedMaps, bw.getMapInfo(), true, "DELETE_MAP");
			panel.selectedMaps.pack();
			panel.screen.refresh(true);
		}
	}

}
