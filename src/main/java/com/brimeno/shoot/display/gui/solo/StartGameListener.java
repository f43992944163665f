/*
 * Handles START on the skirmish settings screen. It copies each form field into the screen's game,
 * then either sets the player's team or clears the teams depending on whether the mode is
 * team-based. It creates the chosen number of bots when adapting is off, and finally starts the
 * game.
 */
package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.creature.bot.config.BotConfig;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;

final class StartGameListener implements ActionListener {
    private SoloGameSettingsScreen screen;

    /**
     * Instantiates a new start game listener.
     *
     * @param screen the SoloGameSettingsScreen
     */
    StartGameListener(SoloGameSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(ActionEvent e) {
        // screen.game is assigned in the screen's prepare, so this relies on the screen having
        // been prepared first.
        screen.game.setBotLevel((BotLevel) screen.botLevelField.getValue());

        screen.game.getGameType().setScoreLimit((Integer) screen.scoreLimitField.getValue());
        screen.game.getGameType().setTimeLimit((Integer) screen.timeLimitField.getValue());
        screen.game.getGameType().setNbLives((Integer) screen.livesField.getValue());

        screen.game.setAdaptBots((Boolean) screen.adaptBotsField.getValue());
        screen.game.setFriendlyFire((Boolean) screen.friendlyFireField.getValue());

        if (screen.game.getGameType().isTeamGame()) {
            screen.game.setPlayerTeam((Integer) screen.teamField.getValue());
        } else {
            // the game mode has no teams
            screen.game.clearTeams();
        }

        if (!screen.game.isAdaptBots()) {
            int nbBots = (Integer) screen.nbBotsField.getValue();
            for (int i = 0; i < nbBots; i++) {
                // The bot level is read back from the game after setBotLevel, so every bot gets
                // the level chosen on the form.
                screen.game.createBot(BotConfig.pickFreeName(screen.game.getPlayers()), screen.game.getBotLevel());
            }
        }

        screen.game.startGame();
    }
}
