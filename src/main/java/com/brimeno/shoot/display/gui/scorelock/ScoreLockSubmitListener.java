/*
 * Handles clicks on a ScoreLockButton. When its score rule has a map, it creates a SCORE game,
 * casts it to ScoringGame, assigns the rule and starts it. Buttons without a map ignore the click.
 * The cast requires Game.create(Games.SCORE) to return a ScoringGame.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.ScoringGame;

final class ScoreLockSubmitListener implements ActionListener {
    private ScoreLockButton button;

    ScoreLockSubmitListener(ScoreLockButton button) {
        this.button = button;
    }

    @Override
    public final void onAction(ActionEvent event) {
        if (this.button.score.hasMap()) {
            ScoringGame game = (ScoringGame) Game.create(Games.SCORE);
            game.setScoring(this.button.score);
            game.start();
        }
    }
}
