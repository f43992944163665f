package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ItemReleaseListener implements ActionListener
{
	private SettingsItem item;

	ItemReleaseListener(SettingsItem item)
	{
		this.item = item;
	}

	@Override
	public final void onAction(ActionEvent e)
	{
		// Checked again here, so a disabled item never plays the click sound.
		if(!item.disabled)
			item.screen.beep();
	}
}
