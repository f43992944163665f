/*
 * Holds a table of input mappings keyed by string id and defines the device steps a concrete
 * manager supplies: discarding queued events, capturing one input for rebinding, and reading
 * devices each update. updateState forwards to updateDevices, and applyInput hands a controls
 * config to every bound mapping. The device hooks init, hasController, selectController,
 * requestReset and dispose do nothing here.
 */
package com.brimeno.shoot.engine.input.controllers;

import com.brimeno.shoot.engine.config.binding.ControlsConfig;
import com.brimeno.shoot.engine.config.binding.InputBinding;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.input.InputMapping;

import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseInputManager implements Updatable {
    protected HashMap handlers;

    public void init(boolean graphical) {
    }

    public boolean hasController(String controllerType) {
        return false;
    }

    public void selectController(String deviceCode) {
    }

    public final InputMapping getHandler(String cid) {
        return (InputMapping) this.handlers.get(cid);
    }

    public final void bindHandler(String cid, InputMapping handler) {
        // Binding a second handler under the same id replaces the first, because the table is a
        // plain map.
        this.handlers.put(cid, handler);
    }

    public void applyInput(ControlsConfig binding) {
        Iterator i = this.handlers.values().iterator();

        while (i.hasNext()) {
            InputMapping handler = (InputMapping) i.next();
            handler.handleEvent(binding);
        }
    }

    public BaseInputManager() {
        this.handlers = new HashMap();
    }

    public abstract void drainEvents();

    public abstract void beginListening();

    public abstract InputBinding captureNextInput();

    public abstract void stopListening();

    public abstract boolean isListening();

    protected abstract void updateDevices(long elapsed);

    public void requestReset() {
    }

    @Override
    public void updateState(long elapsed, float deltaTime) {
        this.updateDevices(elapsed);
    }

    public void dispose() {
    }
}
