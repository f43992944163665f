/*
 * Menu item handler that asks the server game singleton to remove its last bot; the screen given
 * to the constructor is not kept.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.games.ServerGame2;

final class RemoveBotListener implements ActionListener {

	RemoveBotListener(ServerControlScreen screen) {
	}

	@Override
	public final void onAction(ActionEvent event) {
		ServerGame2.getInstance().removeLastBot();
	}
}
