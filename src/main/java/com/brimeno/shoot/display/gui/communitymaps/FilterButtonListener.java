/*
 * Opens the map filter panel in the front layer, fills it with the current filter, and registers a
 * FilterChangeListener to apply what the user submits.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class FilterButtonListener implements ActionListener {
	final CommunityMapsPanel panel;
	FilterButtonListener(CommunityMapsPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onAction(ActionEvent event) {
		MapFilterPanel filterPanel;
		(filterPanel = (MapFilterPanel)panel.screen.showPanel("PANEL_MAP_FILTER", PanelLayerType.FRONT)).setFilterValues(panel.mapFilter);
		filterPanel.createEvent(new FilterChangeListener(this));
	}
}
