/*
 * Forwards a click to the score panel so the local player joins team 1.
 */
package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BlueTeamJoinListener implements ActionListener {

	private TeamScorePanel panel;

	BlueTeamJoinListener(TeamScorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		// Team 1 fills the panel's blue list and score label.
		panel.joinTeam(1);
	}
}
