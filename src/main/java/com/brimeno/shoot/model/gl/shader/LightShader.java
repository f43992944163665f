package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.resources.texture.Texture3;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * Shader that paints lighting from a color texture
 * and a shadow map.
 *
 */
public final class LightShader extends ShaderProgram
{
    /**
     * Color texture
     */
    private int colorTexture;

    /**
     * Shadow texture
     */
    private int shadowTexture;

    /**
     * Size of viewport
     */
    private int viewportWidth, viewportHeight;

    /**
     * Index of the component that will be colorized in
     * the fragment shader
     */
    private int componentIndex;

    /**
     * Creates a new LightShader
     */
    public LightShader()
    {
        super("/shaders/light.vert", "/shaders/light.frag");
    }

    public final void setColorTexture(int colorTex)
    {
        this.colorTexture = colorTex;
    }

    public final void setShadowTexture(int shadowTexture)
    {
        this.shadowTexture = shadowTexture;
    }

    public final void setViewportHeight(int viewportHeight)
    {
        this.viewportHeight = viewportHeight;
    }

    public final void setViewportWidth(int viewportWidth)
    {
        this.viewportWidth = viewportWidth;
    }

    public final void setComponentIndex(int componentIndex)
    {
        this.componentIndex = componentIndex;
    }

    /**
     * Textures are bound before the program is used; unit 0 is active last, so later texture binds
     * land on the color unit.
     */
    @Override
    public final void bind()
    {
        // bind textures to texture units
        // shadow texture
        GL13.glActiveTexture(GL13.GL_TEXTURE1);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.shadowTexture);

        // color texture
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.colorTexture);

        // active this program
        super.bind();
    }//bind

    @Override
    protected final void setUniforms()
    {
        // texturas
        this.setInt("colorMap", 0);
        this.setInt("shadowMap", 1);
        // dimensioens de viewport
        this.setVec2f("viewportSize", this.viewportWidth,
            this.viewportHeight);

        this.setInt("componentIndex", this.componentIndex);
    }//setUniform

    @Override
    public final void unbind()
    {
        super.unbind();

        // disable all textures
        GL13.glActiveTexture(GL13.GL_TEXTURE1);
        GL11.glDisable(GL11.GL_TEXTURE_2D);

        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        // disable color texture
        Texture3.unbind();

        // Clears unit 0 again after Texture3.unbind, so no texture is left bound there.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }
}
