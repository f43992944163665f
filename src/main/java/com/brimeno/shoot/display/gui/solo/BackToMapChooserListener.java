package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

/**
 * The BACK button on the settings screen; unlike escape, it plays no select sound.
 */
final class BackToMapChooserListener implements ActionListener {
    private SoloGameSettingsScreen screen;

    /**
     * Instantiates a new back to map chooser listener.
     *
     * @param screen the SoloGameSettingsScreen
     */
    BackToMapChooserListener(SoloGameSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(ActionEvent e) {
        // The maps stay stored in the game, so the chooser can show them selected again.
        screen.screen.showScreen("SINGLEPLAYER_MAP_CHOOSER");
    }
}
