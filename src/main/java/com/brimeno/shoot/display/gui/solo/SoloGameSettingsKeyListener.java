package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

/**
 * Escape from game settings returns to the map chooser and plays the select sound.
 */
final class SoloGameSettingsKeyListener extends KeyListener {
    private SoloGameSettingsScreen screen;

    /**
     * Instantiates a new solo game settings key listener.
     *
     * @param screen the SoloGameSettingsScreen
     */
    SoloGameSettingsKeyListener(SoloGameSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onKey(KeyEvent e) {
        // escape key
        if (e.keyCode == 1) {
            // Navigation is by screen id string, which must match the id the target screen
            // registers.
            screen.screen.showScreen("SINGLEPLAYER_MAP_CHOOSER");
            screen.screen.requestSelectSound();
        }
    }
}
