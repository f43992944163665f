/*
 * Starts a server-side game, with no drawing or per-frame work. Entering the scene creates a game
 * of the MULTIPLAYER_HEADLESS kind, casts it to ServerGame and starts it. Every message received
 * becomes a direct switch to the scene with that message's id.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.ServerGame;
import com.brimeno.shoot.model.state.Scene;
import com.brimeno.shoot.util.Log2;

public final class HeadlessMultiplayerScene extends Scene {

    public HeadlessMultiplayerScene(String id) {
        super(id);
    }

    @Override
    public final void updateState(long timeNanos, float tpf) {
    }

    @Override
    protected final void draw() {
    }

    @Override
    public final void init() {
        Log2.info("[Scene] - " + name + " - init");
    }

    @Override
    public final void enter() {
        ServerGame game = (ServerGame) Game.create(Games.MULTIPLAYER_HEADLESS);
        game.start();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void exit() {
    }

    @Override
    protected final void onMessage(SceneMessage message) {
        switchTo(message.id);
    }
}
