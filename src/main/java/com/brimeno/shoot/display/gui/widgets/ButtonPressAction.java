/*
 * When a FadeButton that is not disabled is pressed, sets its border opacity to full and beeps;
 * updateState then fades it back.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.MouseListener;

final class ButtonPressAction extends MouseListener {
	private FadeButton owner;
	
	ButtonPressAction(FadeButton owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPress() {
		if (! this.owner.disabled) {
			this.owner.opacity = 1.f;
			this.owner.applyOpacity();
			this.owner.screen.beep();
		}
	}
}
