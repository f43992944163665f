/*
 * Label used as the status bar's action button. On each update it copies the border color's alpha
 * into its text color, so the text fades together with the border.
 */
package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

final class StatusBarButton extends Label2 {
	private LoginStatusBar owner;

	StatusBarButton(LoginStatusBar owner, WidgetContainer parent, String text) {
		super(parent, text);
	}

	@Override
	public final void updateState(long timeMsec, float elapsedSec) {
		super.updateState(timeMsec, elapsedSec);

		// Text follows the alpha of the border color
		text.getTextColor().a = getBorderColor().a;
	}
}
