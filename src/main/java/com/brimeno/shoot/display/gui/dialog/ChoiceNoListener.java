/*
 * Handles the choice panel's no button by showing the pending panel and then running the stored
 * callback with false.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ChoiceNoListener implements ActionListener
{
	private ChoicePanel choicePanel;

	ChoiceNoListener(ChoicePanel panel)
	{
		this.choicePanel = panel;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		// The pending panel is requested before the callback runs, so any panel the callback shows
		// is requested after it.
		choicePanel.showPending();
		choicePanel.invokeCallback(false);
	}
}
