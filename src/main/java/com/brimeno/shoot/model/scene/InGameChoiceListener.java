/*
 * Completes a scene change that InGameScene holds back until its fade has finished. When the fade
 * ends in direction 1, it switches to the scene's pendingId and sets the flags that decide what
 * InGameScene.exit does to the game.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.model.gl.FadeListener;

/**
 * InGameChoiceListener class. Called when the in-game scene transition finishes.
 */
final class InGameChoiceListener implements FadeListener {

    private InGameScene                 scene;

    InGameChoiceListener(InGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onFadeReset() {
    }

    @Override
    public final void onFadeFinished(int direction) {
        if (direction == 1) {
            scene.switchTo(scene.pendingId);
            switch(scene.pendingId) {
                case 2:
                case 107:
                case 112:
                    // Ids 2, 107 and 112 make exit destroy the game, and 111 makes it reset the
                    // game instead. Any other id only switches.
                    scene.quitRequested = true;
                    break;
                case 111:
                    scene.exitRequested = true;
                    break;
                default:
                    break;
            }
        }
    }
};
