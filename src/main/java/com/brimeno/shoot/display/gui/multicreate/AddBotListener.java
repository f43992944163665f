package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.game.games.HostedGame;

/**
 * Spawns a bot in the hosted game at the level shown in the dropdown.
 */
final class AddBotListener implements ActionListener {

	private ServerControlScreen screen;

	AddBotListener(ServerControlScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent aEvent) {
		// The cast holds because the combo items come from BotLevel.getBotLevelComboItems().
		HostedGame.getInstance().spawnBot((BotLevel)this.screen.botCombo.getDropdown().getValue());
	}
}
