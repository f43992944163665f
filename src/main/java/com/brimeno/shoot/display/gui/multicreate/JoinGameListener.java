/*
 * Menu item handler on the multiplayer menu that opens the screen named MULTI_JOIN_MENU through
 * the owning screen's menu.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class JoinGameListener implements ActionListener {

	private MultiplayerScreen screen;

	JoinGameListener(MultiplayerScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent event) {
		this.screen.screen.showScreen("MULTI_JOIN_MENU");
	}
}
