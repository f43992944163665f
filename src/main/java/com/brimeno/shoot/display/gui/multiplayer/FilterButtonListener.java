/*
 * Opens the server filter dialog on the front layer, seeds it with the panel's current filter and
 * registers a callback that applies whatever filter the dialog returns.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class FilterButtonListener implements ActionListener {
	final ServerListPanel panel;

	FilterButtonListener(ServerListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		ServerFilterPanel screen = (ServerFilterPanel) panel.screen.showPanel("PANEL_SERVER_FILTER",
				PanelLayerType.FRONT);
		screen.setFilter(panel.filter);
		screen.setListener(new FilterSelectCallback(this));
	}
}
