/*
 * Handles clicks on a ScoreEntryPanel. When the entry's score rule has a map, it creates a SCORE
 * game, casts it to ScoringGame, gives it the rule and starts it. Entries without a map ignore the
 * click. The cast requires Game.create(Games.SCORE) to return a ScoringGame.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.ScoringGame;

final class ScoreEntrySubmitListener implements ActionListener {
    private ScoreEntryPanel panel;

    ScoreEntrySubmitListener(ScoreEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAction(ActionEvent event) {
        if (this.panel.score.hasMap()) {
            ScoringGame game = (ScoringGame) Game.create(Games.SCORE);
            game.setScoring(this.panel.score);
            game.start();
        }
    }
}
