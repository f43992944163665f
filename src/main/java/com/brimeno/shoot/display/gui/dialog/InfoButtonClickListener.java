/*
 * Press handler for an info button panel: when the panel is enabled, it sets the panel's fade
 * opacity to full and beeps if click sound is on. The panel's updateState then fades the opacity
 * back down.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.MouseListener;

final class InfoButtonClickListener extends MouseListener
{
	private InfoButtonPanel infoPanel;

	InfoButtonClickListener(InfoButtonPanel panel)
	{
		this.infoPanel = panel;
	}

	@Override
	public final void onPress()
	{
		if (!infoPanel.disabled)
		{
			infoPanel.opacity = 1.0f;
			if (infoPanel.clickSound)
			{
				infoPanel.screen.beep();
			}
		}
	}
}
