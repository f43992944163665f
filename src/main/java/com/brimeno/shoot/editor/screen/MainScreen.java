/*
 * Scene manager for the editor's main screen, registering a single MainScreenState under the fixed
 * id EDITORMAIN.
 */
package com.brimeno.shoot.editor.screen;

import com.brimeno.shoot.editor.screen.main.MainScreenState;
import com.brimeno.shoot.engine.scene.SceneManager;

public final class MainScreen extends SceneManager {
    
    private static String screenId = "EDITORMAIN";
    
    /**
     * Adds the editor's main state.
     */
    @Override
    protected final void loadScenes() {
        addScene(new MainScreenState(MainScreen.screenId));
    }
    
}
