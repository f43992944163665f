/*
 * Lists lightmap quality levels, each with a size factor that falls from 4.0 at VERY_LOW to 1.5 at
 * HIGH.
 */
package com.brimeno.shoot.engine.lighting;

/**
 *  Enumerated sizes for the lightmap texture.
 */
public enum LightMapSize {
    VERY_LOW(4.0f),
    LOW(3.0f),
    MEDIUM(2.0f),
    HIGH(1.5f);

    private float sizeFactor;

    LightMapSize(float sizeFactor) {
        this.sizeFactor = sizeFactor;
    }

    public final float getSizeFactor() {
        return sizeFactor;
    }
}
