/*
 * Lights up and beeps an enabled settings item when it is pressed.
 */
package com.brimeno.shoot.display.gui.widgets.settings;

import com.brimeno.shoot.display.gui.event.MouseListener;

final class ItemClickHandler extends MouseListener
{
	private SettingsItem item;

	ItemClickHandler(SettingsItem item)
	{
		super();
		this.item = item;
	}

	@Override
	public final void onPress()
	{
		if(!item.disabled)
		{
			// SettingsItem.updateState may then fade this back toward dim when not hovered.
			item.tint.a = 1.0f;
			item.screen.beep();
		}
	}
}
