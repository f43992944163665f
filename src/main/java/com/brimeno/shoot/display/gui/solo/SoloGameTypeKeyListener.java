package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

/**
 * Escape on the game type screen returns to the solo menu with the select sound.
 */
final class SoloGameTypeKeyListener extends KeyListener {
    private SoloGameTypeScreen screen;

    /**
     * Instantiates a new solo game type key listener.
     *
     * @param screen the SoloGameTypeScreen
     */
    SoloGameTypeKeyListener(SoloGameTypeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onKey(KeyEvent e) {
        // escape key
        if (e.keyCode == 1) {
            // Same target as the BACK button, plus the sound.
            screen.screen.showScreen("SOLO_MENU");
            screen.screen.requestSelectSound();
        }
    }
}
