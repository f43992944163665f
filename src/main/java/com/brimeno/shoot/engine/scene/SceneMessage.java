package com.brimeno.shoot.engine.scene;

/**
 * Event sent to the current scene; the id is the event code that the scene's navigation rules
 * map to a target scene.
 */
public final class SceneMessage {

    /**
     * Immutable, so one message can be posted or broadcast to several scenes.
     */
    public final int id;

    public SceneMessage(int id) {
        this.id = id;
    }
}
