/*
 * Stores one float and uploads it as the "colorFactor" uniform each time the program is bound,
 * because ShaderProgram.bind calls setUniforms right after glUseProgram. A lazily built shared
 * instance is also kept, and its GL program is linked when it is first requested.
 */
package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

public final class ColorFactorShader extends ShaderProgram
{
    /**
     * Shader parameter names
     */
    private static String colorFactorUniform = "colorFactor";

    //------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------
    /**
     * The current color factor
     */
    private float colorFactor = 0;

    //------------------------------------------------------------------------
    // Singleton instance and accessor
    //------------------------------------------------------------------------
    /**
     * Singleton instance
     */
    private static ColorFactorShader instance;


    /**
     * Returns the shared instance, creating it on first use
     */
    private static ColorFactorShader getInstance()
    {
        // if not created yet...
        if (instance == null)
        {
            instance = new ColorFactorShader();
            // The constructor only records the shader paths, so create() is what links the
            // program; it links only while programId is 0.
            instance.create();
        }
        return instance;
    }

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------
    /**
     * Constructor
     */
    public ColorFactorShader()
    {
        // Both paths are read as resources, because the ShaderProgram constructor always passes
        // true for loading.
        super("/shaders/baseTex.vert", "/shaders/black.frag");
    }

    //------------------------------------------------------------------------
    // Setters
    //------------------------------------------------------------------------


    public final void setColorFactor(float colorFactor)
    {
        // The value reaches the GPU only on the next bind(); setting 0.5f while the program is
        // bound changes nothing until it is rebound.
        this.colorFactor = colorFactor;
    }

    //------------------------------------------------------------------------
    // Overridden methods
    //------------------------------------------------------------------------
    /**
     * @see ShaderProgram
     */
    @Override
    protected final void setUniforms()
    {
        // factor de color
        setFloat(colorFactorUniform, this.colorFactor);
    }
}//ColorFactorShader
