/*
 * Builds a score tile on top of InfoButtonPanel. It starts from the lock texture and takes its
 * heading and description from the rank and score text. A rule with a map also gets its preview as
 * the thumbnail and is set not disabled. The info button opens the map chooser through
 * ScoreLockClickListener, and a click on the tile starts a scoring game through
 * ScoreLockSubmitListener.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.dialog.InfoButtonPanel;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.model.game.type.scoring.ScoringRule;
import com.brimeno.shoot.model.gl.shader.ScreenFilterShader;
import com.brimeno.shoot.model.save.HighScore;

public final class ScoreLockButton extends InfoButtonPanel {
    ScoringRule score;
    ScoreMapChooser chooser;

    public ScoreLockButton(WidgetContainer parent, ScoringRule score, ScreenFilterShader lockAnimation, ScoreMapChooser chooser) {
        super(parent, lockAnimation, true, "/textures/core/lock.png");
        this.score = score;
        this.chooser = chooser;
        // Uses the same text rules as ScoreEntryPanel. Strings are empty without a map. A non-zero
        // rank gives the local score and "rank: N". Rank 0 gives the first online score when the
        // player is logged in. Otherwise both show "-".
        String rankStr = "-";
        String scoreStr = "-";
        int rank = score.getLocalScores().getRank();

        if (score.hasMap()) {
            if (rank != 0) {
                scoreStr = String.valueOf(score.getLocalScores().getScore());
                rankStr = "rank: " + rank;
            } else if (score.getOnlineScores().getScores().size() > 0 && GameSession.getLogin().isLoggedIn()) {
                scoreStr = String.valueOf(((HighScore) score.getOnlineScores().getScores().get(0)).getScore());
            }
        } else {
            rankStr = "";
            scoreStr = "";
        }

        this.setHeading(rankStr);
        this.setDescription(scoreStr);
        if (score.hasMap()) {
            this.setThumbnailKey(score.getMap().getPreview().getId());
            this.setDisabled(false);
        }
        // Sized 270 by 225, the same width limit and preview size used by ScoreEntryPanel.
        this.resizeContent(270, 225);

        this.getInfoButton().addClickListener(new ScoreLockClickListener(this));
        this.addClickListener(new ScoreLockSubmitListener(this));
    }
}
