/*
 * List widget holding the chosen maps; each entry added to it, whether by clicking or when a saved
 * list is restored, previews its map on the owning screen.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.display.gui.widgets.labeled.MapItem;
import com.brimeno.shoot.model.map.MapInfo;

final class SelectedMapsList extends ItemList {

	private MapSelectScreen panel;

	SelectedMapsList(MapSelectScreen panel, WidgetContainer parent, String title) {
		super(parent, title);
		this.panel = panel;
	}

	@Override
	public final void onItemAdded(ListItem d) {
		MapItem h;
		// Entries must be MapItems; other item types would fail this cast.
		MapInfo af = (h = (MapItem) d).getMapInfo();
		this.panel.showMapPreview(af);
	}

}
