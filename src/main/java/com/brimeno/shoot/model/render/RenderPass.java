/*
 * Contract for full-screen passes: init, render a source framebuffer into a destination, then
 * dispose.
 */
package com.brimeno.shoot.model.render;

import com.brimeno.shoot.util.fbo.FrameBuffer;

public abstract class RenderPass {
    public abstract void render(final FrameBuffer p0, final FrameBuffer p1);

    public abstract void init();

    public abstract void dispose();
}
