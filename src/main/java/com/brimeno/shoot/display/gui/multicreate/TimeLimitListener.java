/*
 * Writes the time-limit combo value into the game type's time limit on each change, then calls
 * sendUpdate so the new limit goes out.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class TimeLimitListener implements ActionListener {

	private MultiplayerLobby screen;

	TimeLimitListener(MultiplayerLobby screen) {
		this.screen = screen;
	}

	@Override
	public void onAction(ActionEvent event) {
		screen.game.getGameType().setTimeLimit((Integer)screen.timeLimitCombo.getValue());
		screen.sendUpdate();
	}

}
