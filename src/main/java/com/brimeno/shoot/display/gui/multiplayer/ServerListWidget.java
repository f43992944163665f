/*
 * Server list that keeps the panel's player column in sync: selecting a row shows that server's
 * players, and while nothing is selected, added or changed rows refresh the column from the
 * focused row.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.display.gui.widgets.labeled.ServerItem;

final class ServerListWidget extends ItemList {
	private ServerListPanel panel;

	ServerListWidget(ServerListPanel screen, WidgetContainer root) {
		super(root);
		panel = screen;
	}

	@Override
	public final void selectItem(ListItem item) {
		super.selectItem(item);
		// Assumes every row is a ServerItem, since the panel adds only those.
		ServerItem serverItem = (ServerItem) item;
		panel.populatePlayerList(serverItem.getServerDescription());
	}

	@Override
	public final void onItemAdded(ListItem item) {
		super.onItemAdded(item);

		if (panel.selectedServer == null) {
			panel.refreshPlayerList();
		}
	}

	@Override
	public final void onItemChanged(ListItem item) {
		super.onItemChanged(item);

		if (panel.selectedServer == null) {
			panel.refreshPlayerList();
		}
	}
}
