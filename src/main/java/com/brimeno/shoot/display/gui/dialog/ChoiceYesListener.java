/*
 * Handles the choice panel's yes button by showing the pending panel and then running the stored
 * callback with true.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ChoiceYesListener implements ActionListener
{
	private ChoicePanel choicePanel;

	ChoiceYesListener(ChoicePanel panel)
	{
		this.choicePanel = panel;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		choicePanel.showPending();
		choicePanel.invokeCallback(true);
	}
}
