/*
 * Base for world-bound HUD items that World2 initializes, updates and draws while they report
 * themselves active. World2.addEntity sets their world, and World2 calls attachPlayer whenever the
 * shown player changes.
 */
package com.brimeno.shoot.model.world;

import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.player.Player;

public abstract class Entity implements Updatable {
    private static float minScale = 0.5f;
    private static float maxScale = 1.0f;
    private static float slowFactor = 0.7f;
    private static float halfFactor = 0.5f;
    private static float smallStep = 0.05f;
    private static float highFactor = 0.8f;
    protected World2 world;

    public final void setWorld(final World2 world) {
        this.world = world;
    }

    /**
     * The default ignores the player; subclasses that show player data override it.
     */
    public void attachPlayer(final Player player) {
    }

    public abstract void init();

    public abstract void dispose();

    public abstract void draw();

    public abstract boolean isActive();
}
