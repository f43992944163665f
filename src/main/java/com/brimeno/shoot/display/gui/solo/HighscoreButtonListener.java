/*
 * Opens the solo highscore map chooser when the Highscore item on the solo menu is clicked, by
 * asking the owning screen's menu to show that screen id.
 */
package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class HighscoreButtonListener implements ActionListener {
    private SoloMenuScreen screen;

    /**
     * Instantiates a new highscore button listener.
     *
     * @param screen the SoloMenuScreen
     */
    HighscoreButtonListener(SoloMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(ActionEvent e) {
        this.screen.screen.showScreen("SOLO_SCORE_MAP_CHOOSER");
    }
}
