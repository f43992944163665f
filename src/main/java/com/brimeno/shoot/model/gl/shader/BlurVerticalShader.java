package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.Camera;

/**
 * The vertical blur program
 *
 */
public final class BlurVerticalShader extends BlurShader
{
    /**
     * Creates a new vertical blur shader
     */
    public BlurVerticalShader()
    {
        this(false);
    }

    /**
     * Creates a new vertical blur shader
     * @param highQuality true to create a hi-quality shader.
     */
    public BlurVerticalShader(boolean highQuality)
    {
        super("/shaders/baseTex.vert",
            (highQuality ? "/shaders/blurv_high.frag" : "/shaders/blurv.frag"));
    }

    /**
     * Same formula as the horizontal pass: radius divided by ortho height, times the current zoom,
     * read at bind time.
     */
    @Override
    protected final void setUniforms()
    {
        // blurRadius = radius / height * zoom
        float ratio = (this.radius / GameEngine.getRenderer().getOrthoHeight())
            * Camera.getInstance().getZoom();
        this.setFloat("blurRadius", ratio);
    }

}// BlurVerticalShader
