package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

/**
 * The high luminance extraction program
 *
 */
public final class ExtractHighShader extends ShaderProgram
{
    /**
     * Shader uniforms
     */
    private float threshold;

    //
    //------------------------------------
    // COMSTRUCTOR
    //------------------------------------
    //
    public ExtractHighShader()
    {
        // threshold starts at 0 until setThreshold is called.
        super("/shaders/baseTex.vert", "/shaders/extractHigh.frag");
    }

    /**
     * Sets the threshold parameter of this shader.
     * @param threshold ignored, the threshold is always set to 0.85
     */
    public final void setThreshold(float threshold)
    {
        // The argument is ignored; any call fixes the threshold at 0.85.
        this.threshold = 0.85f;
    }

    private float getThreshold()
    {
        return this.threshold;
    }

    //
    //------------------------------------
    // IMPLEMENTACION HEREDADA
    //------------------------------------
    //

    /**
     * @see ShaderProgram
     */
    @Override
    protected final void setUniforms()
    {
        this.setFloat("threshold", this.threshold);
    }
}// ExtractHighShader
