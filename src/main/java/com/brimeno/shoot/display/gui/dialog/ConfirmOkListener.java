/*
 * Handles the confirm panel's OK button by showing the pending panel and then running the confirm
 * callback.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ConfirmOkListener implements ActionListener
{
	private ConfirmPanel confirmPanel;

	ConfirmOkListener(ConfirmPanel panel)
	{
		this.confirmPanel = panel;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		// The pending panel is requested first, so any panel the callback shows is requested after
		// it.
		confirmPanel.showPending();
		confirmPanel.invokeCallback();
	}
}
