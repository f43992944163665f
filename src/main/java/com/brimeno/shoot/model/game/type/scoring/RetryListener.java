/*
 * Button listener that forwards each click to retry() on the SoloScoreType source held by the
 * scoreboard panel it was given.
 */
package com.brimeno.shoot.model.game.type.scoring;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class RetryListener implements ActionListener {

	RetryListener(ScoreboardPanel scoreboardPanel) {
		scorePanel = scoreboardPanel;
	}

	@Override
	public final void onAction(ActionEvent aev) {
		scorePanel.source.retry();
	}
	ScoreboardPanel scorePanel;
}
