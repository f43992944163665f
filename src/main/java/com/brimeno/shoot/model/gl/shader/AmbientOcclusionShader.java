package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;

/**
 * Samples the fow map from texture unit 0; the fow texture is bound in bind before the program and
 * its uniforms are applied.
 */
public final class AmbientOcclusionShader extends ShaderProgram
{
    /**
     * Shader uniforms
     */
    private static final String viewportSizeUniform = "viewportSize";

    private static final String fowActiveUniform = "isFowActive";

    private static final String fowMapUniform = "fowMap";

    private static final String drawColorUniform = "drawColor";

    //
    //--------------------------------------------
    // PROPIEDADES LOCALES
    //--------------------------------------------
    private int fowTextureId;

    private Color2 drawColor = Color2.DEFAULT.copy();

    private int viewportWidth;

    private int viewportHeight;

    private boolean fowActive;

    public AmbientOcclusionShader()
    {
        super("/shaders/worldLayer.vert", "/shaders/ambientOcclusion.frag");
    }

    /**
     * Binds to whatever unit is active, and the sampler below reads unit 0, so unit 0 must be the
     * active unit when this is called.
     */
    @Override
    public final void bind()
    {
        // tex para obtener fow map
        Texture3.bind(this.fowTextureId);
        // bind now
        super.bind();
    }

    @Override
    protected final void setUniforms()
    {
        this.setBool(AmbientOcclusionShader.fowActiveUniform,
            this.fowActive);
        // The fowMap sampler reads unit 0, where bind placed the fow texture.
        this.setInt(AmbientOcclusionShader.fowMapUniform, 0);

        this.setVec2f(AmbientOcclusionShader.viewportSizeUniform,
            this.viewportWidth, this.viewportHeight);

        this.setColor(AmbientOcclusionShader.drawColorUniform,
            this.drawColor);
    }

    public final void setViewportSize(int w, int h)
    {
        this.viewportWidth = w;
        this.viewportHeight = h;
    }

    /**
     * Se debe establecer la textura desde donde se tomara
     * la niebla de guerra
     */
    public final void setFowTexture(int fow)
    {
        this.fowTextureId = fow;
    }

    /**
     * Establece si los calculos relacionados con fog of war
     * son activos o no. Solo se tomara en cuenta si se hace
     * bind unbind despues de setear este valor
     */
    public final void setFowActive(boolean fowEnabled)
    {
        this.fowActive = fowEnabled;
    }

    /**
     * Establece color que servira para el calculo del alfa
     * del ambient occl.
     */
    public final void setDrawColor(Color2 color)
    {
        // Copies into the owned color, so later changes to the caller's object have no effect.
        this.drawColor.set(color);
    }

    /**
     * Actualiza el estado del fow uniform
     */
    public final void updateFowUniform()
    {
        // Only takes effect while this program is in use, since the uniform is written to the
        // active program.
        this.setBool(AmbientOcclusionShader.fowActiveUniform,
            this.fowActive);
    }
}//AmbientOcclusionShader
