/*
 * Forwards a click on the details panel's previous-map arrow to selectPrevMap, which only records
 * the target index for the next state update.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class PrevMapListener implements ActionListener
{
	private MapDetailsPanel panel;
	
	PrevMapListener(MapDetailsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		this.panel.selectPrevMap();
	}
}
