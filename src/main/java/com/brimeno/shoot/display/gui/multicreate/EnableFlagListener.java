/*
 * Click handler that only marks its action event as consumed; the screen given to the constructor
 * is not kept.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class EnableFlagListener implements ActionListener {

	EnableFlagListener(ServerControlScreen screen) {
	}

	@Override
	public final void onAction(ActionEvent event) {
		event.consumed = true;
	}
}
