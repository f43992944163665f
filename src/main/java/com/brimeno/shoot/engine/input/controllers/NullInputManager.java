/*
 * An input manager that talks to no device. Every hook is empty, captureNextInput always returns
 * null and isListening always returns false, so bound mappings are stored but never fed values.
 */
package com.brimeno.shoot.engine.input.controllers;

import com.brimeno.shoot.engine.config.binding.InputBinding;

public final class NullInputManager extends BaseInputManager {
    @Override
    public final void init(boolean graphical) {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void drainEvents() {
    }

    @Override
    public final void beginListening() {
    }

    @Override
    public final InputBinding captureNextInput() {
        return null;
    }

    @Override
    public final void stopListening() {
    }

    @Override
    public final boolean isListening() {
        return false;
    }

    @Override
    protected final void updateDevices(long elapsed) {
    }
}
