/*
 * Action listener for the BACK button that hands control to the owning screen's goBack.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackListener implements ActionListener {

	private MapSelectScreen panel;

	BackListener(MapSelectScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent k) {
		panel.goBack();
	}

}
