package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

/**
 * The BACK button on the solo menu, leading to the main screen.
 */
final class BackToMainMenuListener implements ActionListener {
    private SoloMenuScreen screen;

    /**
     * Instantiates a new back to main menu listener.
     *
     * @param screen the SoloMenuScreen
     */
    BackToMainMenuListener(SoloMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(ActionEvent e) {
        screen.screen.showScreen("MAIN_SCREEN");
    }
}
