/*
 * Starts the next round of the current game; Game.current must be a GameBase, and the menu offers
 * this item only in non-multiplayer exclude mode.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.GameBase;

final class NextMapListener implements ActionListener {
	private IngameMenuScreen dialog;
	
	NextMapListener (IngameMenuScreen dialog) {
	}

	@Override
	public final void onAction(ActionEvent e) {
		((GameBase) Game.current).nextRound();
	}
}
