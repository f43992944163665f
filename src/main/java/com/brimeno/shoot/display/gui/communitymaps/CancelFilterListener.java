/*
 * Cancel button for the filter popup: it makes the same front-layer call as Apply but builds no
 * filter and never calls the filter listener.
 */
package com.brimeno.shoot.display.gui.communitymaps;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CancelFilterListener implements ActionListener {

	private MapFilterPanel panel;
	
	CancelFilterListener(MapFilterPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onAction(ActionEvent event) {
		panel.screen.showPanel((String)null, PanelLayerType.FRONT);
	}

}
