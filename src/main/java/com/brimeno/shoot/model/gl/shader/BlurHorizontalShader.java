package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.Camera;

/**
 * The horizontal blur program
 *
 */
public final class BlurHorizontalShader extends BlurShader
{
    /**
     * Creates a new horizontal blur shader
     */
    public BlurHorizontalShader()
    {
        // calidad normal por defecto
        this(false);
    }

    /**
     * Creates a new horizontal blur shader
     * @param highQuality true to create a hi-quality shader.
     */
    public BlurHorizontalShader(boolean highQuality)
    {
        super("/shaders/baseTex.vert",
            (highQuality ? "/shaders/blurh_high.frag" : "/shaders/blurh.frag"));
    }

    /**
     * Computed on each bind, so a change in zoom or screen height after binding is not picked up
     * until the next bind.
     */
    @Override
    protected final void setUniforms()
    {
        // blurRadius = radius / height * zoom
        float ratio = (this.radius / GameEngine.getRenderer().getOrthoHeight())
            * Camera.getInstance().getZoom();
        // Example: radius 2 with ortho height 600 and zoom 1.5 gives a blurRadius of 0.005.
        this.setFloat("blurRadius", ratio);
    }
}// BlurHorizontalShader
