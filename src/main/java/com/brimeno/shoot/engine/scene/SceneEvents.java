package com.brimeno.shoot.engine.scene;

/**
 * Event codes the scene manager handles itself; games extend it with their own codes.
 */
public class SceneEvents {

    /**
     * Switching with this code ends the main loop: no navigation rule is needed for it.
     */
    public static final int EVENT_TERMINATE = 3;
}
