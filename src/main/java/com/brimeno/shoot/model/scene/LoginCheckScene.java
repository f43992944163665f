/*
 * Waits on the login model held by GameSession. Each state update checks whether that model is
 * initialized, and once it is, the scene switches to 102. Until then nothing is drawn.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.state.Scene;
import com.brimeno.shoot.util.Log2;

/**
 * Waits until the login model is ready
 */
public final class LoginCheckScene extends Scene {

    private LoginModel                  loginService;

    public LoginCheckScene(String id) {
        super(id);
    }

    @Override
    public final void init() {
        Log2.info("[Scene] - " + name + " - init");
        // Fetched in init, so GameSession must already hold the login before this scene
        // initializes.
        loginService = GameSession.getLogin();
    }

    @Override
    public final void enter() {
    }

    @Override
    public final void updateState(long timeNanos, float tpf) {
        if (loginService.isInitialized()) {
            switchTo(102);
        }
    }

    @Override
    protected final void draw() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void exit() {
    }
}
