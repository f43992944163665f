/*
 * Moves the local player to the other team through the game's ChangeTeamAction handler, then
 * closes the menu with the same scene message 108 as the Back to game item.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.actions.ChangeTeamAction;

final class ChangeTeamListener implements ActionListener {
	private IngameMenuScreen dialog;
	
	ChangeTeamListener (IngameMenuScreen dialog) {
	}

	@Override
	public final void onAction(ActionEvent e) {
		// IngameMenuScreen adds this item only when getLocalPlayer was non-null at build time,
		// which p relies on here.
		ControllablePlayer p = Game.current.getLocalPlayer();
		int teamId = p.getTeamId();
		// teamId % 2 + 1 swaps 1 and 2: team 1 gives 1 + 1 = 2, team 2 gives 0 + 1 = 1; team 0
		// would also map to 1.
		Game.current.notifyHandler(ChangeTeamAction.class, p, teamId % 2 + 1);
		// return to the game
		SceneManager.sendMessage(new SceneMessage(108));
	}
}
