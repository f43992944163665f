/*
 * Handles the choice panel's cancel button by only showing the panel's pending panel. The stored
 * callback is left unrun, so neither yes nor no is reported.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ChoiceCancelListener implements ActionListener
{
	private ChoicePanel choicePanel;

	ChoiceCancelListener(ChoicePanel panel)
	{
		this.choicePanel = panel;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		choicePanel.showPending();
	}
}
