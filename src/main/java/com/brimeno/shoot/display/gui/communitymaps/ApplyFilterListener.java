/*
 * Reads the filter popup's widgets into a fresh MapFilter when Apply is pressed, makes the
 * front-layer showPanel call with no panel name, then hands the filter to the registered
 * FilterListener, if there is one.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.type.LevelType;

final class ApplyFilterListener implements ActionListener {

	private MapFilterPanel panel;
	
	ApplyFilterListener(MapFilterPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onAction(ActionEvent event) {
		MapFilter filter = new MapFilter();
		
		// The ALL entry carries null, which MapFilter treats as any level type.
		filter.levelType = (LevelType)panel.levelTypeBox.getValue();
		
		// Unboxed into an int, so both player boxes must hold an Integer.
		filter.minPlayers = (Integer)panel.minPlayersBox.getValue();
		filter.maxPlayers = (Integer)panel.maxPlayersBox.getValue();
		
		filter.mapName = panel.mapNameField.getText();
		filter.ownerName = panel.ownerNameField.getText();
		
		panel.screen.showPanel((String)null, PanelLayerType.FRONT);
		
		if (panel.filterListener != null)
			panel.filterListener.accept(filter);
	}

}
