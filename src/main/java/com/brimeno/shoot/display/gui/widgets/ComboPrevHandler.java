/*
 * Click listener for a ComboBox's left arrow: each click moves the selection to the previous item,
 * wrapping from the first to the last.
 */
package com.brimeno.shoot.display.gui.widgets;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ComboPrevHandler implements ActionListener {
	private ComboBox combo;
	
	ComboPrevHandler(ComboBox combo) {
		this.combo = combo;
	}
	
	@Override
	public final void onAction(ActionEvent actionEvent) {
		this.combo.selectPrevious();
	}
}
