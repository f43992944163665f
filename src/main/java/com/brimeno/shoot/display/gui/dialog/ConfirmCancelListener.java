/*
 * Handles the confirm panel's cancel button by only showing the panel's pending panel. The confirm
 * callback is never run from here.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ConfirmCancelListener implements ActionListener
{
	private ConfirmPanel confirmPanel;

	ConfirmCancelListener(ConfirmPanel panel)
	{
		this.confirmPanel = panel;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		confirmPanel.showPending();
	}
}
