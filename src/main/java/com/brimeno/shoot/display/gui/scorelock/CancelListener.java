/*
 * Handles the CANCEL button of the map details panel: it asks the screen to show no panel on the
 * front layer, then requests the selection sound.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CancelListener implements ActionListener
{
	private MapDetailsPanel panel;
	
	CancelListener(MapDetailsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		panel.screen.showPanel((String) null, PanelLayerType.FRONT);
		panel.screen.requestSelectSound();
	}
}
