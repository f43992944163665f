package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

/**
 * Escape on the solo menu returns to the main screen with the select sound.
 */
final class SoloMenuKeyListener extends KeyListener {
    private SoloMenuScreen screen;

    /**
     * Instantiates a new solo menu key listener.
     *
     * @param screen the SoloMenuScreen
     */
    SoloMenuKeyListener(SoloMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onKey(KeyEvent e) {
        // escape key
        if (e.keyCode == 1) {
            screen.screen.showScreen("MAIN_SCREEN");
            screen.screen.requestSelectSound();
        }
    }
}
