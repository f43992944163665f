/*
 * Click listener for a ComboBox's value label: unless the box is locked, each click selects the
 * next item, wrapping past the end, and beeps.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ComboNextSoundHandler implements ActionListener {
	private ComboBox combo;
	
	ComboNextSoundHandler(ComboBox combo) {
		this.combo = combo;
	}
	
	@Override
	public final void onAction(ActionEvent actionEvent) {
		if (!this.combo.locked) {
			this.combo.selectNext();
			this.combo.screen.beep();
		}
	}
}
