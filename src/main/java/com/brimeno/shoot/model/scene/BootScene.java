/*
 * A scene with no drawing that logs its initialization and, on its first state update, switches to
 * scene id 3. Its enter, pause and exit do nothing.
 */
package com.brimeno.shoot.model.scene;

import com.brimeno.shoot.model.state.Scene;
import com.brimeno.shoot.util.Log2;

public final class BootScene extends Scene {

    public BootScene(String id) {
        super(id);
    }

    @Override
    public final void init() {
        Log2.info("[Scene] - " + name + " - init");
    }

    @Override
    public final void enter() {
    }

    @Override
    public final void updateState(long timeNanos, float tpf) {
        switchTo(3);
    }

    @Override
    protected final void draw() {
        // no drawing
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void exit() {
    }
}
