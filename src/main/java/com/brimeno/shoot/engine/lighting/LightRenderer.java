/*
 * Abstract base that keeps the lighting engine for subclasses, which implement renderLighting to
 * draw the light layer from that engine's state.
 */
package com.brimeno.shoot.engine.lighting;

import com.brimeno.shoot.util.fbo.FrameBuffer;

/**
 *  Base class for rendering the light layer.
 */
public abstract class LightRenderer {
    private FrameBuffer cache;
    protected LightingEngine context;
    
    public LightRenderer(LightingEngine context, FrameBuffer cache) {
        this.context = context;
    }
    
    public static void dispose() { }

    protected abstract void renderLighting();
}
