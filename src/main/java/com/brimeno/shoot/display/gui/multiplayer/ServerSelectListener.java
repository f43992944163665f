/*
 * Click handler for server rows: a click selects the server, and a second click on the same
 * description within 400000000 timer units joins it as a player. Clicks on other widgets are
 * ignored.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.widgets.labeled.ServerItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.network.model.ServerDescription;

final class ServerSelectListener implements ActionListener {
	private ServerListPanel panel;

	ServerSelectListener(ServerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		if (event.widget instanceof ServerItem) {
			ServerItem item = (ServerItem) event.widget;
			final ServerDescription serverDescription = item.getServerDescription();
			panel.setSelectedServer(serverDescription);

			long time = GameEngine.getTimer().getCurrentTime();
			// History is updated only after this check, so a first click just records; a second
			// one inside the window joins.
			if (serverDescription == panel.lastSelected && time - panel.lastSelectTime < 400000000L) {
				panel.joinServer(false);
			}

			// record selection history
			panel.lastSelected = serverDescription;
			panel.lastSelectTime = time;
		}
	}
}
