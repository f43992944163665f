/*
 * Handles clicks on a ScoreLockButton's info button. The event is marked consumed first, even when
 * there is no map. For a rule with a map, the rule is registered with the chooser before the
 * SOLO_SCORE_MAP_CHOOSER front panel is shown, so the chooser already holds it when the panel
 * opens.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ScoreLockClickListener implements ActionListener {
    private ScoreLockButton button;

    ScoreLockClickListener(ScoreLockButton button) {
        this.button = button;
    }

    @Override
    public final void onAction(ActionEvent event) {
        event.consumed = true;
        if (this.button.score.hasMap()) {
            this.button.chooser.addActivationListener(this.button.score);
            this.button.screen.showPanel("SOLO_SCORE_MAP_CHOOSER", PanelLayerType.FRONT);
        }
    }
}
