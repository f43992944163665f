/*
 * Action listener for NEXT that collects the selected maps in display order and passes them, with
 * the chosen game mode, to the screen's startGame.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.widgets.labeled.MapItem;
import com.brimeno.shoot.model.game.type.GameMode;

import java.util.ArrayList;
import java.util.List;

final class NextListener implements ActionListener {

	private MapSelectScreen panel;

	NextListener(MapSelectScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent k) {
		List list = new ArrayList();
		// Copies the maps out of the list items, so startGame gets plain MapInfo values,
		// duplicates included.
		for (int i = 0; i < panel.selectedMaps.size(); i++) {
			list.add(((MapItem) panel.selectedMaps.getItem(i)).getMapInfo());
		}

		panel.startGame(list, (GameMode) panel.gameModeCombo.getValue());
	}

}
