/*
 * Switches MenuScene to scene 108 when its option fade finishes in direction 0. MenuScene starts
 * that fade on receiving message 108. Other directions are ignored.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.model.gl.FadeListener;

/**
 * MenuOptionListener class. Switches scenes once the option fade has finished.
 */
final class MenuOptionListener implements FadeListener {

    private MenuScene                   scene;

    MenuOptionListener(MenuScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onFadeReset() {
    }

    @Override
    public final void onFadeFinished(int direction) {
        if (direction == 0) {
            scene.switchTo(108);
        }
    }
}
