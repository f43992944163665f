/*
 * Listener on the game type combo that empties the current map selection and rebuilds the
 * available maps list.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ClearSelectionListener implements ActionListener {

	private MapSelectScreen panel;

	ClearSelectionListener(MapSelectScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent k) {
		panel.selectedMaps.clear();
		// The available list depends on the chosen game mode's level type, so it has to be rebuilt
		// after a mode change.
		panel.refreshAvailableMaps();
	}

}
