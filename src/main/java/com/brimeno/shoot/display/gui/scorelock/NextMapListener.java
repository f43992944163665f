/*
 * Forwards a click on the details panel's next-map arrow to selectNextMap, which only records the
 * target index for the next state update.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class NextMapListener implements ActionListener
{
	private MapDetailsPanel panel;
	
	NextMapListener(MapDetailsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		this.panel.selectNextMap();
	}
}
