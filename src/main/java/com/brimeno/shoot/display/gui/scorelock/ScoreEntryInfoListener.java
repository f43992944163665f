/*
 * Handles clicks on a ScoreEntryPanel's info button. The event is marked consumed before the map
 * check, so this happens even for entries without a map. Only entries with a map register their
 * score rule with the chooser and then show the SOLO_SCORE_MAP_CHOOSER panel in the front layer.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ScoreEntryInfoListener implements ActionListener {
    private ScoreEntryPanel panel;

    ScoreEntryInfoListener(ScoreEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAction(ActionEvent event) {
        event.consumed = true;
        if (this.panel.score.hasMap()) {
            this.panel.chooser.addActivationListener(this.panel.score);
            this.panel.screen.showPanel("SOLO_SCORE_MAP_CHOOSER", PanelLayerType.FRONT);
        }
    }
}
