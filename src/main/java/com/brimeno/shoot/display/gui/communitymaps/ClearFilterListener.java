/*
 * Clear button for the filter popup: it resets every widget to MapFilter's defaults, and nothing
 * reaches the filter listener until Apply is pressed.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ClearFilterListener implements ActionListener {

	private MapFilterPanel panel;
	
	ClearFilterListener(MapFilterPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onAction(ActionEvent event) {
		panel.setFilterValues(new MapFilter());
	}

}
