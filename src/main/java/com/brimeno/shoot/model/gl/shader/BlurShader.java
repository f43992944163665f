package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;

/**
 * Base class of the blur programs
 *
 */
public abstract class BlurShader extends ShaderProgram
{
    /**
     * Shader uniforms
     */
    private static String blurRadiusUniform = "blurRadius";

    /**
     * Default radius used until setRadius is called.
     */
    private static float unusedRadius = 0.1f;

    /**
     * Current radius
     */
    protected float radius = BlurShader.unusedRadius;

    /**
     * Creates a new blur shader
     */
    public BlurShader(String vert, String frag)
    {
        super(vert, frag);
    }

    public final void setRadius(float radius)
    {
        this.radius = radius;

    }

    private float getRadius()
    {
        return this.radius;
    }

}// BlurShader
