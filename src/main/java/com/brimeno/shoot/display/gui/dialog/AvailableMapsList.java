/*
 * A list widget of maps the user can pick from; each item added to it immediately shows that
 * item's map in the preview area of the owning selection screen.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.display.gui.widgets.labeled.MapItem;
import com.brimeno.shoot.model.map.MapInfo;

final class AvailableMapsList extends ItemList {

	private MapSelectScreen panel;

	AvailableMapsList(MapSelectScreen panel, WidgetContainer parent, String title) {
		super(parent, title);
		this.panel = panel;
	}

	@Override
	public final void onItemAdded(ListItem d) {
		MapItem h;
		// The cast means every item added to this list must be a MapItem, or a ClassCastException
		// is thrown.
		MapInfo af = (h = (MapItem) d).getMapInfo();
		this.panel.showMapPreview(af);
	}

}
