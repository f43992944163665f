package com.brimeno.shoot.model.gl;

import com.brimeno.shoot.editor.model.slots.grid.Item;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.HashMap;

import org.lwjgl.opengl.GL20;

/**
 * This abstract class represents a unique shader program
 * object on GPU. It takes care of loading shader sources
 * from resources or strings, deleting the shader program on OpenGL,
 * obtaining and setting properties, etc.<br><br>
 *
 * All subclasses must define and specify their uniform
 * parameters on {@link #setUniforms}.
 *
 */
public abstract class ShaderProgram
{

    //-------------------------------------------------------
    // FIELDS
    //-------------------------------------------------------
    /**
     * the vertex and fragment resource names/sources
     */
    private String vertexPath;
    /**
     * These hold either resource paths or literal GLSL source, depending on sourcesLoaded.
     */
    private String fragmentPath;

    /**
     * If the sources are specified literally, or loaded from
     * jar resources
     */
    private boolean sourcesLoaded;

    /**
     * id of the program related to this shader
     */
    private int programId;

    /**
     * id of the currently bound program
     */
    private static int currId = 0;

    /**
     * Hash table with uniform locations by name
     */
    private HashMap uniformCache;

    //-------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------
    /**
     * Creates a shader program with empty sources
     */
    public ShaderProgram()
    {
        // Empty sources with the loaded flag set; a subclass that builds its sources itself must
        // call setSources before create.
        this("", "", true);
    }

    /**
     * Creates a new ShaderProgram by loading its vertex 
     * and fragment shaders from file
     * @param vertexShader file name of the vertex shader
     * @param fragmentShader file name of the fragment shader
     */
    public ShaderProgram(String vertexShader, String fragmentShader)
    {
        this(vertexShader, fragmentShader, true);
    }

    /**
     * Creates a new ShaderProgram with vertex and fragment
     * shaders loaded from resources
     * @param vertexShader path of the vertex shader
     * @param fragmentShader path of the fragment shader
     * @param loaded ignored, the sources are always loaded from resources
     */
    private ShaderProgram(String vertexShader, String fragmentShader,
        boolean loaded)
    {
        // The loaded argument is not passed on; the flag is always true at construction.
        this.setSources(vertexShader, fragmentShader, true);
        this.uniformCache = new HashMap();
    }

    /**
     * Sets the sources/paths of the new shader. After this,
     * if a program has already been created, {@link #create()} has
     * to be called again to recreate the program
     * @param vert name of the vertex shader file
     * @param frag name of the fragment shader file
     * @param load true if the sources should be loaded from jar
     */
    public final void setSources(String vert, String frag,
        boolean load)
    {
        this.vertexPath = vert;
        this.fragmentPath = frag;
        this.sourcesLoaded = load;
    }

    /**
     * Creates this shader's program on openGL
     */
    public final void create()
    {
        // this is the method to call to create an OpenGL program
        if (this.programId == 0)
        {
            // A zero programId means not yet created, so a second call does nothing; after
            // setSources, the program is only rebuilt if dispose is called first.
            this.programId = Item.linkProgram(this.vertexPath,
                this.fragmentPath, this.sourcesLoaded);
        }
    }

    /**
     * Puts this program on use for next draw operations for
     * this thread
     */
    public void bind()
    {
        // make this program the active one
        GL20.glUseProgram(this.programId);
        // set the uniform values to apply on the shader
        this.setUniforms();

        // Only tracks programs bound through this class; a glUseProgram call made elsewhere is not
        // reflected here.
        ShaderProgram.currId = this.programId;
    }

    /**
     * This method is called inside bind and should be used to set the
     * uniform values on the current program without the need of binding it
     * manually first
     */
    protected abstract void setUniforms();

    /**
     * These setters assume this program is currently in use, since glUniform writes to the active
     * program; they are called from bind after glUseProgram.
     */
    protected final void setBool(String uniformName, boolean value)
    {
        Integer loc = this.uniformLocation(uniformName);
        GL20.glUniform1i(loc.intValue(), value ? 1 : 0);
    }

    protected final void setInt(String uniformName, int value)
    {
        Integer loc = this.uniformLocation(uniformName);
        GL20.glUniform1i(loc.intValue(), value);
    }

    protected final void setFloat(String uniformName, float value)
    {
        Integer loc = this.uniformLocation(uniformName);
        GL20.glUniform1f(loc.intValue(), value);
    }

    private void setVec2(String uniformName, Vector2f color)
    {
        Integer loc = this.uniformLocation(uniformName);
        GL20.glUniform2f(loc.intValue(), color.x, color.y);
    }

    protected final void setColor(String uniformName, Color2 color)
    {
        Integer loc = this.uniformLocation(uniformName);
        GL20.glUniform4f(loc.intValue(), color.r, color.g, color.b, color.a);
    }

    private void setIVec2(String uniformName, int x, int y)
    {
        Integer loc = this.uniformLocation(uniformName);
        GL20.glUniform2i(loc.intValue(), x, y);
    }

    protected final void setVec2f(String uniformName, float x, float y)
    {
        Integer loc = this.uniformLocation(uniformName);
        GL20.glUniform2f(loc.intValue(), x, y);
    }

    /**
     * Binds a vertex attribute name to the specified index
     */
    private void bindAttribute(String name, int index)
    {
        GL20.glBindAttribLocation(this.programId, index, name);
    }

    /**
     * Gets the specified parameter location
     * @param attr parameter name
     * @return location number
     */
    protected final int attributeLocation(String attr)
    {
        // gets handle of an vertex attribute of this program by name
        // attr is the name of the attribute

        return GL20.glGetAttribLocation(this.programId, attr);
    }

    /**
     * Locations are cached by name; a missing uniform is cached as -1, which GL ignores on upload.
     * The cache is cleared when the program is disposed.
     */
    private Integer uniformLocation(String name)
    {
        // if not cached
        Integer loc = (Integer) this.uniformCache.get(name);
        if (loc == null)
        {
            // obtain from gl
            loc = Integer.valueOf(GL20.glGetUniformLocation(this.programId,
                name));
            this.uniformCache.put(name, loc);
        }
        return loc;
    }

    /**
     * Deactivates this shader program
     */
    public void unbind()
    {
        // back to the fixed pipeline
        GL20.glUseProgram(0);

        // no program is bound now
        currId = 0;
    }

    /**
     * @return true if this program is active, false otherwise
     */
    public final boolean isActive()
    {
        // Also true when both are 0, meaning an uncreated program counts as active while nothing
        // is bound.
        if (ShaderProgram.currId == this.programId)
        {
            return true;
        }
        return false;
    }

    /**
     * @return true if any shader program is active, false
     * otherwise
     */
    public static boolean isAnyActive()
    {
        if (ShaderProgram.currId != 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Deletes this program and frees its resources.
     * Calling this method has no effects if the program
     * had not been created before.<br><br>
     */
    public final void dispose()
    {
        // A second call does nothing; the uniform cache is cleared along with the program.
        if (this.programId != 0)
        {
            int temp = this.programId;

            // delete the program
            GL20.glDeleteProgram(this.programId);
            this.programId = 0;
            this.uniformCache.clear();
        }
    }
}
