/*
 * Copies the friendly-fire combo value into the lobby's game on each change, then calls sendUpdate
 * to push the new setting out.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class RuleFlagListener implements ActionListener {

	private MultiplayerLobby screen;

	RuleFlagListener(MultiplayerLobby screen) {
		this.screen = screen;
	}

	@Override
	public void onAction(ActionEvent event) {
		screen.game.setFriendlyFire((Boolean)screen.friendlyFireCombo.getValue());
		screen.sendUpdate();
	}

}
