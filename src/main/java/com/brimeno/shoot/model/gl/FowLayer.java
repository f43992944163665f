package com.brimeno.shoot.model.gl;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.map.MapZone;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.gl.GLBufferType;
import com.brimeno.shoot.util.gl.FloatGLBuffer;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;

/**
 * The fog of war layer. Draws the map's fog of war texture
 * as a full screen quad, restricted by the stencil buffer.
 */
public final class FowLayer extends Drawable2
{
    //-------------------------------------------------------
    // FIELDS 
    //-------------------------------------------------------
    /**
     * map data
     */
    private MapZone map;
    /**
     * Reused by toTextureCoords for every corner in render, so no vector is allocated per frame;
     * its value is only meaningful right after a conversion.
     */
    private Vector2f scratchVector = new Vector2f();
    /**
     * map's draw primitives
     */
    private FloatGLBuffer vertexBuffer;
    /**
     * Texture coordinates of the quad: four vertices of two floats each, filled each frame from
     * the camera corners.
     */
    private FloatGLBuffer texCoordBuffer;
    /**
     * Four vertices of four floats each, all set to 1 once in the constructor and never rewritten,
     * so the quad is drawn untinted and fully opaque.
     */
    private FloatGLBuffer colorBuffer;

    //-------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------
    /**
     * Creates a new Fow layer element
     * @param name name of the layer element
     * @param map MapZone managed by this layer
     */
    public FowLayer(String name, MapZone map)
    {
        // The buffers below are only created on clients; in server mode they stay null, which
        // dispose checks before freeing.
        super(name, LayerLevel.FLOOR_BACKGROUND, FowDrawType.BOTH);
        this.map = map;

        // only in full mode
        if (!GameEngine.isServerMode())
        {
            // vertex and color primitives creation
            this.vertexBuffer = new FloatGLBuffer(false, GLBufferType.VERTEX);
            this.texCoordBuffer = new FloatGLBuffer(false, GLBufferType.TEXTURE_COORD);
            this.colorBuffer = new FloatGLBuffer(false, GLBufferType.COLOR);
            // The allocate argument is the vertex count: 8 floats split into 2 components each
            // gives 4 vertices.
            this.vertexBuffer.allocate(8 / 2);
            this.texCoordBuffer.allocate(8 / 2);
            // 16 floats split into RGBA components gives 4 vertices, matching the quad.
            this.colorBuffer.allocate(16 / 4); // alpha with full opacity
            for (int i = 0; i < this.colorBuffer.data.length; i++)
            {
                this.colorBuffer.data[i] = 1;
            }
            // Uploads the constant white colors once; render later only rebinds this buffer
            // without updating it.
            this.colorBuffer.bind(true, 16 / 4);
        }

    }

    // creates the draw buffers, unless in server mode
    private void init()
    {
        // Same steps as the constructor; calling it on an initialized layer replaces the buffers
        // without disposing the old ones.
        if (!GameEngine.isServerMode())
        {
            // vertex and color primitives creation
            this.vertexBuffer = new FloatGLBuffer(false, GLBufferType.VERTEX);
            this.texCoordBuffer = new FloatGLBuffer(false, GLBufferType.TEXTURE_COORD);
            this.colorBuffer = new FloatGLBuffer(false, GLBufferType.COLOR);
            this.vertexBuffer.allocate(8 / 2);
            this.texCoordBuffer.allocate(8 / 2);
            this.colorBuffer.allocate(16 / 4); // alpha with full opacity
            for (int i = 0; i < this.colorBuffer.data.length; i++)
            {
                this.colorBuffer.data[i] = 1;
            }
            this.colorBuffer.bind(true, 16 / 4);
        }

    }

    //-------------------------------------------------------
    // LAYER IMPLEMENTATION
    //-------------------------------------------------------
    /**
     * @return always true
     */
    @Override
    public final boolean accepts(RenderContext ctx)
    {
        return true;
    }//accepts
    // disposal of resources
    @Override
    public final void dispose()
    {
        // Only vertexBuffer is tested because the three buffers are always created together, so
        // null here means server mode.
        if (this.vertexBuffer != null)
        {
            this.vertexBuffer.dispose();
            this.texCoordBuffer.dispose();
            this.colorBuffer.dispose();
        }
    }

    //-------------------------------------------------------
    // 2D IMPLEMENTATION
    //-------------------------------------------------------
    /**
     * Draws the fog of war texture of the map over the screen
     */
    @Override
    public final void render(RenderContext ctx)
    {
        // draws the map for this layer
        // if the map has a fow
        if (this.map.isBackgroundLoaded())
        {
            // A map can enable fow while having no texture yet; nothing is drawn then, and the
            // stencil and camera state are left untouched.
            Texture2 tex = this.map.getBackgroundTexture();
            if (tex != null)
            {
                // enable stencil test
                GL11.glEnable(GL11.GL_STENCIL_TEST);

                // stencil writes limited to bit 3
                GL11.glStencilMask(0x08);

                // stencil test passes where bit 3 is clear
                GL11.glStencilFunc(GL11.GL_EQUAL, 0, 0x08);

                // full screen view
                Camera cam = Camera.getInstance();
                // applyView and applyFullView must stay paired, so every path that calls applyView
                // must also reach the restore at the end.
                cam.applyView();

                // Binding happens before toTextureCoords, which only reads the texture size, so
                // this order does not matter for the coordinates.
                tex.bind();

                // texture coords of the camera corners
                Vector2f[] corners = cam.getCorners();
                // corner 0
                FowLayer.toTextureCoords(corners[0], tex, this.scratchVector);
                // Corners go in the order 0, 3, 2, 1 so each texture coordinate lines up with the
                // vertex order below: (0,0), (0,h), (w,h), (w,0).
                this.texCoordBuffer.data[0] = this.scratchVector.x;
                this.texCoordBuffer.data[1] = this.scratchVector.y;
                // corner 3
                FowLayer.toTextureCoords(corners[3], tex, this.scratchVector);
                this.texCoordBuffer.data[2] = this.scratchVector.x;
                this.texCoordBuffer.data[3] = this.scratchVector.y;
                // corner 2
                FowLayer.toTextureCoords(corners[2], tex, this.scratchVector);
                this.texCoordBuffer.data[4] = this.scratchVector.x;
                this.texCoordBuffer.data[5] = this.scratchVector.y;
                // corner 1
                FowLayer.toTextureCoords(corners[1], tex, this.scratchVector);
                this.texCoordBuffer.data[6] = this.scratchVector.x;
                this.texCoordBuffer.data[7] = this.scratchVector.y;

                // draw full screen quad with map fog texture
                final ScreenInfo ortho = GameSession.getRenderer();
                final float orthoWidth = ortho.getOrthoWidth();
                final float orthoHeight = ortho.getOrthoHeight();


                // The quad spans the whole ortho screen; the texture coordinates alone decide
                // which part of the fow texture shows.
                this.vertexBuffer.data[0] = 0;
                this.vertexBuffer.data[1] = 0;

                this.vertexBuffer.data[2] = 0;
                this.vertexBuffer.data[3] = orthoHeight;

                this.vertexBuffer.data[4] = orthoWidth;
                this.vertexBuffer.data[5] = orthoHeight;

                this.vertexBuffer.data[6] = orthoWidth;
                this.vertexBuffer.data[7] = 0;


                // Vertices and texture coordinates were rewritten above, so they are uploaded
                // again (true); the colors did not change, so they are only bound (false).
                this.texCoordBuffer.bind(true, 8 / 2);
                this.vertexBuffer.bind(true, 8 / 2);
                this.colorBuffer.bind(false, 8 / 2);

                // draw the quad
                GL11.glDrawArrays(GL11.GL_QUADS, 0, 4);

                // Disabled in reverse order of binding, so no client array stays enabled for later
                // layers.
                this.colorBuffer.disableAttributes();
                this.vertexBuffer.disableAttributes();
                this.texCoordBuffer.disableAttributes();

                // restore camera view
                cam.applyFullView();
            }

        }
    }//render

    // converts a world point into coordinates of the fow texture
    private static void toTextureCoords(Vector2f point, Texture2 tex,
        Vector2f res)
    {
        // 0.015625 is 1/64, so a 512-pixel-wide texture gives relWidth 8 and a world x of 40 maps
        // to 5.
        final float relWidth = tex.getWidth() * 0.015625f;
        final float relHeight = tex.getHeight() * 0.015625f;
        res.set(point.x / relWidth, point.y / relHeight);
    }
}//FowLayer
