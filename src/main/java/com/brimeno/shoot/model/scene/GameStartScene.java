/*
 * Drives the game found in Game.current without drawing anything. Init puts that game into the
 * GAME_BEFORE state, and each update forwards the timing to it. Incoming messages decide the next
 * scene. Messages 2 and 107 set quitRequested, so exit destroys the game instance. Messages 101
 * and 111 switch scenes but leave the game alive.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.state.Scene;

/**
 * GameStart scene
 */
public final class GameStartScene extends Scene {

    private Game                        game;

    private boolean                     quitRequested;

    public GameStartScene(String id) {
        super(id, 201);
    }

    @Override
    public final void init() {
        // Game.current must already be set when this scene initializes, because updateState uses
        // the stored game on every frame.
        game = Game.current;
        game.onStateChanged(GameStateType.GAME_BEFORE);
    }

    @Override
    public final void enter() { }

    @Override
    public final void updateState(long timeNanos, float tpf) {
        game.updateState(timeNanos, tpf);
    }

    @Override
    protected final void draw() {
        // no drawing
    }

    @Override
    protected final void onMessage(SceneMessage message) {
        switch(message.id) {
            case 2:
            case 107:
                switchTo(message.id);
                quitRequested = true;
                break;
            case 101:
            case 111:
                switchTo(message.id);
                break;
            default:
                break;
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void exit() {
        if (quitRequested) {
            Game.destroyInstance();
        }
    }
}
