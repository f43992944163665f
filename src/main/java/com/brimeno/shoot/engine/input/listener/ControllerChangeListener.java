package com.brimeno.shoot.engine.input.listener;

import java.util.List;

/**
 * Told when the game controllers have been enumerated again.
 */
public interface ControllerChangeListener {

    /**
     * @param controllers The controllers found, as GameController objects.
     */
    void onControllersChanged(List controllers);
}
