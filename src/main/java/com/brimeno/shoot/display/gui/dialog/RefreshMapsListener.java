/*
 * Action listener that rebuilds the available maps list when the map type combo changes.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class RefreshMapsListener implements ActionListener {

	private MapSelectScreen panel;

	RefreshMapsListener(MapSelectScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent k) {
		panel.refreshAvailableMaps();
	}

}
