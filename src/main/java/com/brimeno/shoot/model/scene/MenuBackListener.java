/*
 * Finishes a MenuScene transition when its back fade ends, in either direction, by switching to
 * the scene's pendingId. Ids 2, 107 and 112 mark the game for destruction on exit, and id 111
 * marks it for a reset.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.model.gl.FadeListener;

/**
 * MenuBackListener class. Called when the back transition of the menu finishes.
 */
final class MenuBackListener implements FadeListener {

    private MenuScene                   scene;

    MenuBackListener(MenuScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onFadeReset() {
    }

    @Override
    public final void onFadeFinished(int direction) {
        scene.switchTo(scene.pendingId);

        switch(scene.pendingId) {
            case 2:
            case 107:
            case 112:
                scene.quitRequested = true;
                break;
            case 111:
                scene.exitRequested = true;
                break;
            default:
                break;
        }
    }
};
