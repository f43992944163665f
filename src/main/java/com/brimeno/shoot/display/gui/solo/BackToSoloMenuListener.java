package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

/**
 * The BACK button on the game type screen, returning to the solo menu.
 */
final class BackToSoloMenuListener implements ActionListener {
    private SoloGameTypeScreen screen;

    /**
     * Instantiates a new back to solo menu listener.
     *
     * @param screen the SoloGameTypeScreen
     */
    BackToSoloMenuListener(SoloGameTypeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(ActionEvent e) {
        // The id must match the one the solo menu screen registers.
        screen.screen.showScreen("SOLO_MENU");
    }
}
