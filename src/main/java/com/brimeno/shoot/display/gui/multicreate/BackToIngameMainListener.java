/*
 * Button handler that switches the server control screen's menu back to the screen registered as
 * INGAME_MAIN.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackToIngameMainListener implements ActionListener {

	private ServerControlScreen screen;

	BackToIngameMainListener(ServerControlScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent event) {
		this.screen.screen.showScreen("INGAME_MAIN");
	}
}
