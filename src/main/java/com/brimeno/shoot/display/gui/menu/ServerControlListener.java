/*
 * Switches the owning menu to INGAME_SERVER, reached from the Server control item that only
 * multiplayer games in exclude mode show.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ServerControlListener implements ActionListener {
	private IngameMenuScreen dialog;
	
	ServerControlListener (IngameMenuScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAction(ActionEvent e) {
		dialog.screen.showScreen("INGAME_SERVER");
	}
}
