/*
 * Forwards a click to the score panel so the local player joins team 2.
 */
package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class RedTeamJoinListener implements ActionListener {

	private TeamScorePanel panel;

	RedTeamJoinListener(TeamScorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		// Team 2 fills the panel's red list and score label.
		panel.joinTeam(2);
	}
}
