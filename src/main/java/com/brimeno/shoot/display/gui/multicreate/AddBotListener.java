package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.games.ServerGame;

/**
 * Spawns a bot in the hosted game at the level shown in the dropdown.
 * In the lobby, applies the combo's bot level to the server game, adds a bot at that level, then
 * refreshes the list and broadcasts the update.
 */
final class AddBotListener implements ActionListener {

	private ServerControlScreen screen;

	private MultiplayerLobby lobby;

	AddBotListener(ServerControlScreen screen) {
		this.screen = screen;
	}

	AddBotListener(MultiplayerLobby lobby) {
		this.lobby = lobby;
	}

	@Override
	public final void onAction(ActionEvent aEvent) {
		if (this.lobby != null) {
			// server admin adds a bot
			ServerGame.getInstance().setBotLevel((BotLevel) this.lobby.botLevelCombo.getValue());
			ServerGame.getInstance().addDefaultBot();
			this.lobby.refreshPlayerList();
			this.lobby.sendUpdate();
			return;
		}
		// The cast holds because the combo items come from BotLevel.getBotLevelComboItems().
		ServerGame2.getInstance().spawnBot((BotLevel)this.screen.botCombo.getDropdown().getValue());
	}
}
