/*
 * Engine factory whose createFrameManager returns a new GameStage as the scene manager on every
 * call.
 */
package com.brimeno.shoot.model;

import com.brimeno.shoot.engine.EngineFactory;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.model.state.GameStage;

public final class GameState extends EngineFactory {
    @Override
    public final SceneManager createFrameManager() {
        return new GameStage();
    }
}
