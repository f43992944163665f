package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

/**
 * The shader program used for merging the image
 * buffers and generating the bloom effect
 * <br><br>
 *
 */
public final class BloomMergeShader extends ShaderProgram
{
    //
    //------------------------------------
    // COMSTRUCTOR
    //------------------------------------
    //
    public BloomMergeShader()
    {
        // No uniforms are set; samplers keep the GLSL default of unit 0.
        super("/shaders/baseTex.vert", "/shaders/bloom_merge.frag");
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
    }
}// BloomMergeShader
