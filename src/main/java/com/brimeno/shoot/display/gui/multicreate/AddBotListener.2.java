package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.game.games.ServerGame;

/**
 * Applies the combo's bot level to the server game, then refreshes the list and broadcasts the
 * update.
 */
final class AddBotListener implements ActionListener {

    private MultiplayerLobby lobby;

    AddBotListener(MultiplayerLobby lobby) {
	this.lobby = lobby;
    }

    @Override
    public final void onAction(ActionEvent event) {
	// server admin adds a bot
	ServerGame.getInstance().setBotLevel((BotLevel) this.lobby.botLevelCombo.getValue());
	this.lobby.refreshPlayerList();
	this.lobby.sendUpdate();
    }

}
