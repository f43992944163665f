/*
 * Forwards a click to the score panel so the local player joins a randomly chosen team.
 */
package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.util.math.MathUtil;

final class RandomTeamJoinListener implements ActionListener {

	private TeamScorePanel panel;

	RandomTeamJoinListener(TeamScorePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAction(ActionEvent event) {
		// Team id 0 means no team to the panel, so the pick is shifted up by one.
		panel.joinTeam(MathUtil.randomInt(2)+1);
	}
}
