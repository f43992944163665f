/*
 * Starts capturing a new input for a key binding when its value label is clicked.
 */
package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.GameEngine;

final class BindingClickListener implements ActionListener
{
	private KeyBinding owner;

	BindingClickListener(KeyBinding owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		// The owner's updateState polls captured input while this is set, clearing it and the
		// highlight once listening ends.
		owner.listening = true;
		GameEngine.getInput().beginListening();
		owner.valueLabel.setBorderColor(KeyBinding.HIGHLIGHT_COLOR);
	}
}
