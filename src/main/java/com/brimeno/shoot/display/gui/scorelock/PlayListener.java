/*
 * Starts a scoring game for the challenge chosen in the details panel: a SCORE game is created,
 * cast to ScoringGame, given the panel's selectedMap, then started.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.ScoringGame;

final class PlayListener implements ActionListener
{
	private MapDetailsPanel panel;
	
	PlayListener(MapDetailsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onAction(ActionEvent e)
	{
		ScoringGame game = (ScoringGame)Game.create(Games.SCORE);
		game.setScoring(panel.selectedMap);
		game.start();
	}
}
