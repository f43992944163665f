/*
 * Beeps through the owner's screen when a FadeButton is clicked, unless that button is disabled.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ButtonClickHandler implements ActionListener {
	private FadeButton owner;
	
	ButtonClickHandler(FadeButton owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAction(ActionEvent actionEvent) {
		if (! this.owner.disabled) {
			this.owner.screen.beep();
		}
	}
}
