/*
 * Writes the combo value into the game type's score limit on each change, then calls sendUpdate so
 * the new limit goes out.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class SlotCountListener implements ActionListener {

	private MultiplayerLobby screen;

	SlotCountListener(MultiplayerLobby screen) {
		this.screen = screen;
	}

	@Override
	public void onAction(ActionEvent event) {
		screen.game.getGameType().setScoreLimit((Integer)screen.scoreLimitCombo.getValue());
		screen.sendUpdate();
	}

}
