package com.brimeno.shoot.engine.input.gamepad;

import com.brimeno.shoot.engine.input.mapping.ControllerMapping;

import org.lwjgl.input.Controller;

/**
 * A game controller found by LWJGL, with the device type of the mapping that matches its name.
 */
public final class GameController {

    private final Controller controller;

    private final String type;

    GameController(Controller controller) {
        this.controller = controller;
        // Resolved once, at construction: ControllerMapping.init must have run first, or no
        // mapping is registered and the type stays null for the life of this object.
        this.type = ControllerMapping.findType(controller.getName());
    }

    /**
     * Package-private, so only the gamepad classes reach the raw LWJGL controller.
     */
    final Controller getController() {
        return controller;
    }

    public final String getName() {
        return controller.getName();
    }

    /**
     * @return The device type of the matching controller mapping, null if no mapping matches.
     */
    public final String getType() {
        return type;
    }

    public final float getAxisValue(int index) {
        return controller.getAxisValue(index);
    }

    public final float getPovX() {
        return controller.getPovX();
    }

    public final float getPovY() {
        return controller.getPovY();
    }

    public final int getRumblerCount() {
        return controller.getRumblerCount();
    }

    public final void setRumblerStrength(int index, float strength) {
        controller.setRumblerStrength(index, strength);
    }

    /**
     * The axis and POV getters report the state read by the most recent poll.
     */
    public final void poll() {
        controller.poll();
    }
}
