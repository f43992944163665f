/*
 * Begins a skirmish from the solo menu by creating a skirmish game, setting it to deathmatch, and
 * moving on to the game type screen.
 */
package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.SkirmishGame;
import com.brimeno.shoot.model.game.type.GameMode;

final class SkirmishButtonListener implements ActionListener {
    private SoloMenuScreen screen;

    /**
     * Instantiates a new skirmish button listener.
     *
     * @param screen the SoloMenuScreen
     */
    SkirmishButtonListener(SoloMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(ActionEvent e) {
        // The cast assumes that Game.create returns a SkirmishGame for the SKIRMISH kind.
        SkirmishGame game = (SkirmishGame) Game.create(Games.SKIRMISH);
        // Deathmatch is the starting mode until the player picks one, since selectGameMode on the
        // game type screen switches the mode again.
        game.switchGameType(GameMode.DEATHMATCH);
        this.screen.screen.showScreen("SOLO_GAME_TYPE");
    }
}
