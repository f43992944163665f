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
     * @param threshold the luminance above which pixels are extracted
     */
    public final void setThreshold(float threshold)
    {
        this.threshold = threshold;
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
