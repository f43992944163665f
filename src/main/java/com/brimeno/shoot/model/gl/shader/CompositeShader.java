package com.brimeno.shoot.model.gl.shader;

import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Log2;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * Shader of post-screen effects, <br>
 * <br>
 * The GLSL sources are built at run time from the
 * enabled features, using StringBuffer appends
 *
 */
public final class CompositeShader extends ShaderProgram
{
    //
    //------------------------------------
    // Programs
    //------------------------------------
    // map, light, fow
    // shader uniforms
    /**
     * Final composition texture sampler
     */
    private static String colorMapUniform = "colorMap";

    /**
     * Light color map
     */
    private static String lightMapUniform = "lightMap";

    /**
     * Light sprite color map
     */
    private static String lightSpriteMapUniform = "lightSpriteMap";

    /**
     * Fog of war texture
     */
    private static String fowMapUniform = "fowMap";

    /**
     * Brightness value on the fow map
     */
    private static String fowBrightnessUniform = "fowBrightness";

    /**
     * Fog of war level of OPACITY
     */
    private static String fowLevelUniform = "fowLevel";

    private static String gammaUniform = "gamma";

    /**
     *   shader-dependant names
     */
    private static String lightEnabledUniform = "lightEnabled";

    private static String fowEnabledUniform = "fowEnabled";

    private static String greyEnabledUniform = "greyEnabled";

    //
    //------------------------------------
    // PROPIEDADES
    private float fowBrightness = 0;

    /**
     * fowLevel and gamma default to 0 until set; with gamma 0, init emits the gamma step and
     * 1.0/gamma divides by zero in the shader.
     */
    private float fowLevel;

    private float gamma;

    // texturas finales
    private int colorTexture, lightTexture;

    private int fowTexture, lightSpriteTexture;

    private boolean lightEnabled;

    // fow
    private boolean fowEnabled;

    // grey
    private boolean greyEnabled, greyscale;

    //

    /**
     * Builds the GLSL sources from the current settings and
     * creates the program
     */
    public final void init()
    {
        // vertex init
        StringBuffer vertex = new StringBuffer();//vert sources
        {
            // GLSL 110 with fixed-function built-ins (ftransform, gl_FrontColor), so this needs
            // the compatibility pipeline.
            vertex.append("#version 110\n");

            vertex.append("void main() {\n");
            // MVP matrices calc
            vertex.append("  gl_Position = ftransform();\n");
            // colour
            vertex.append("  gl_FrontColor = gl_Color;\n");
            // texture coord, unit 0
            vertex.append("  gl_TexCoord[0] = gl_MultiTexCoord0;\n");
            vertex.append("}\n");
        }//vert sources

        // fragment init
        StringBuffer frag = new StringBuffer();// frag sources
        {
            frag.append("#version 110\n");

            // declare texture uniforms
            frag.append("uniform sampler2D colorMap;\n");
            frag.append("uniform sampler2D lightMap;\n");
            frag.append("uniform sampler2D lightSpriteMap;\n");
            frag.append("uniform sampler2D fowMap;\n");

            // brightness factor of the fow
            frag.append("uniform float fowBrightness;\n");
            // level of fog
            frag.append("uniform float fowLevel;\n");

            frag.append("uniform float gamma;\n");


            frag.append("void main (void) {\n");
            // color of the scene underneath light
            frag.append("  vec4 colored = texture2D"
                + "(colorMap, gl_TexCoord[0].st);\n");

            // The setters only take effect when init is called again; init replaces the sources
            // but create does nothing while a program already exists, so dispose must be called in
            // between.
            if (this.lightEnabled)
            {
                // light result corresponds to light multplied by 2.0
                frag
                    .append(
                        "colored = colored "
                            + "* (texture2D"
                            + "(lightMap, gl_TexCoord[0].st) + texture2D(lightSpriteMap, gl_TexCoord[0].st)) * 2.0;\n");

                // no greyscale
                if (!this.greyscale)
                {
                    // fowLevel 0 leaves fowVal at 1 everywhere, so no fog is applied; 1 applies
                    // the full texture value. Example: texture 0.4 with level 0.5 gives 0.7.
                    if (this.fowEnabled)
                    {
                        // fowLevel scales how much the fow darkens
                        frag
                            .append("float fowVal = texture2D(fowMap, gl_TexCoord[0].st).r;\n");
                        frag
                            .append("fowVal = 1.0 - (1.0-fowVal)*fowLevel;\n");

                        // avoid useless calculation
                        frag.append("if (fowVal == 1.0) {\n");
                        frag.append("  gl_FragColor = colored;\n");

                        // else
                        frag.append("} else {\n");
                        frag
                            .append("  gl_FragColor = colored*(fowVal);\n");

                        // greyscaling of the fogged area
                        // with certain brightness
                        if (this.greyEnabled)
                        {
                            frag
                                .append("  float greyedVal = "
                                    + "((colored.r + colored.g + colored.b)/3.0)*fowBrightness;\n");
                            frag
                                .append("  gl_FragColor += greyedVal*(1.0-fowVal);\n");
                        }
                        // simple brightness
                        else
                        {
                            frag
                                .append("  gl_FragColor += colored*(1.0-fowVal)*fowBrightness;\n");
                        }

                        // opaque fog
                        frag.append("  gl_FragColor.a = 1.0;\n");
                        // endif
                        frag.append("}\n");
                    }
                    // no fow, regular out
                    else
                    {
                        // Even with fog enabled, greyscale mode takes the branch below, so fog is
                        // not applied there.
                        frag.append("gl_FragColor = colored;\n");
                    }
                }

                // greyscale
                else
                {
                    // greyscale (monochrome) light color
                    frag
                        .append("  float greyedVal = "
                            + "((colored.r + colored.g + colored.b)/3.0);\n");
                    frag
                        .append("  gl_FragColor = "
                            + "vec4(greyedVal, greyedVal, greyedVal, 1.0);\n");
                }

                // gamma adjust
                if (this.gamma != 1.0f)
                {
                    // power factor
                    frag.append("float gFactor = 1.0/gamma;\n");
                    frag
                        .append("gl_FragColor.r = pow(gl_FragColor.r, gFactor);\n");
                    frag
                        .append("gl_FragColor.g = pow(gl_FragColor.g, gFactor);\n");
                    frag
                        .append("gl_FragColor.b = pow(gl_FragColor.b, gFactor);\n");
                }
            }//
            // no lighting
            else
            {
                frag.append("gl_FragColor = colored;\n");
            }

            frag.append("}\n");
        }//frag sources


        // fin
        this.setSources(vertex.toString(), frag.toString(), false);

        // Flushes the log before the program is compiled and linked.
        Log2.flush();

        // build real gl program
        this.create();
    }//init

    /**
     * @return  flag with enabled booleans on the specified
     * positions
     *
     * @param l bit 0
     * @param f bit 1
     * @param g bit 2
     * @param gm gamma, bit 3 when not 1
     * @param greyscale bit 4
     */
    public static int buildFlags(boolean l, boolean f, boolean g,
        float gm, boolean greyscale)
    {
        // Example: light on, fow on, gamma 2.2 gives 1|2|8 = 11. The greyEnabled flag and
        // greyscale flag take separate bits.
        int res = 0;
        if (l)
            res = 1;// 2^0
        if (f)
            res |= 2;// 2^1
        if (g)
            res |= 4;// 2^2
        if (gm != 1.0f)
            res |= 8;// 2^3
        if (greyscale)
            res |= 16;// 2^4
        return res;
    }//buildEnableFlags

    /**
     * Sets the textures to use
     * @param cnst texture bound to unit 0
     * @param fow texture bound to unit 3
     * @param light texture bound to unit 1
     * @param lightSprite texture bound to unit 2
     */
    public final void setTextures(int cnst, int fow, int light,
        int lightSprite)
    {
        this.colorTexture = cnst;
        this.lightTexture = light;
        this.fowTexture = fow;
        this.lightSpriteTexture = lightSprite;
    }

    public final void setFowBrightness(float fowBrightness)
    {
        this.fowBrightness = fowBrightness;
    }

    public final void setFowLevel(float fowLevel)
    {
        this.fowLevel = fowLevel;
    }

    public final void setLightEnabled(boolean lightEnabled)
    {
        this.lightEnabled = lightEnabled;
    }

    public final void setFowEnabled(boolean fowEnabled)
    {
        this.fowEnabled = fowEnabled;
    }

    public final void setGreyEnabled(boolean greyEnabled)
    {
        this.greyEnabled = greyEnabled;
    }

    public final void setGreyscale(boolean greyscale)
    {
        this.greyscale = greyscale;
    }

    public final void setGamma(float gamma)
    {
        this.gamma = gamma;
    }

    /**
     * @see ShaderProgram
     */
    @Override
    protected final void setUniforms()
    {
        // These unit numbers must match bind, which puts lightSpriteTexture on unit 2 and
        // fowTexture on unit 3; swapping either side makes the fowMap and lightSpriteMap samplers
        // read each other's texture.
        this.setInt(CompositeShader.colorMapUniform, 0);
        this.setInt(CompositeShader.lightMapUniform, 1);
        this.setInt(CompositeShader.fowMapUniform, 3);
        this.setInt(CompositeShader.lightSpriteMapUniform, 2);

        // factor de atenuacion de fow
        this.setFloat(CompositeShader.fowBrightnessUniform,
            this.fowBrightness);

        // nivel de fow
        this.setFloat(CompositeShader.fowLevelUniform, this.fowLevel);

        this.setFloat(CompositeShader.gammaUniform, this.gamma);
    }

    /**
     * @see ShaderProgram
     */
    @Override
    public final void bind()
    {
        // Binding the program first also runs setUniforms, before the textures are attached to
        // their units.
        super.bind();

        // enable textures
        // bind textures to texture units
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.colorTexture);


        // unit 1, lightMap sampler
        GL13.glActiveTexture(GL13.GL_TEXTURE1);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.lightTexture);

        // unit 2, lightSpriteMap sampler
        GL13.glActiveTexture(GL13.GL_TEXTURE2);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.lightSpriteTexture);

        // unit 3, fowMap sampler
        GL13.glActiveTexture(GL13.GL_TEXTURE3);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.fowTexture);
    }// bind


    /**
     * @see ShaderProgram
     */
    @Override
    public final void unbind()
    {
        super.unbind();

        // disable all textures
        GL13.glActiveTexture(GL13.GL_TEXTURE3);
        GL11.glDisable(GL11.GL_TEXTURE_2D);

        GL13.glActiveTexture(GL13.GL_TEXTURE2);
        GL11.glDisable(GL11.GL_TEXTURE_2D);

        GL13.glActiveTexture(GL13.GL_TEXTURE1);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Unit 0 is made active again but left enabled; invalidateBinding then forces the texture
        // cache to rebind next time.
        GL13.glActiveTexture(GL13.GL_TEXTURE0);

        // invalidate texture unit 0
        Texture3.invalidateBinding();
    }
}// CompositeShader
