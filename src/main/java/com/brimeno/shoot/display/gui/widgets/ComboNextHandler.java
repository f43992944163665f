/*
 * Click listener for a ComboBox's right arrow: each click moves the selection to the next item,
 * wrapping past the end.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ComboNextHandler implements ActionListener {
	private ComboBox combo;
	
	ComboNextHandler(ComboBox combo) {
		this.combo = combo;
	}
	
	@Override
	public final void onAction(ActionEvent actionEvent) {
		this.combo.selectNext();
	}
}
