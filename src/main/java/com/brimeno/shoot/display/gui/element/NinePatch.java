/*
 * Draws a texture as a resizable nine-part panel: four corner quads keep their size while the edge
 * and centre quads between them stretch to fill the bounds. Sixteen vertices, four per corner, are
 * written into a position buffer by setBounds and into a texture-coordinate buffer by
 * updateTexCoords. A fixed index buffer joins them into quads for glDrawElements. init must run
 * before drawing, since it allocates both buffers and fills the texture coordinates; setMirrored
 * chooses the index set, and tiling decides whether corner sizes come from the texture's insets or
 * from a fixed border size.
 */
package com.brimeno.shoot.display.gui.element;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.TexCoordQuad;
import com.brimeno.shoot.util.gl.FloatGLBuffer;
import com.brimeno.shoot.util.gl.GLBufferType;
import com.brimeno.shoot.util.math.Vector2f;

import java.nio.ShortBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class NinePatch implements GuiElement
{

    /**
     * Each group of four holds one corner quad: 0-3 top-left, 4-7 top-right, 8-11 bottom-left,
     * 12-15 bottom-right; the inner corners 2, 7, 9 and 12 bound the centre quad.
     */
    private Vector2f[] positions;
    /**
     * Texture coordinates, matching positions index for index.
     */
    private Vector2f[] uvs;
    /**
     * Interleaved x,y data: vertex i uses entries 2i and 2i+1.
     */
    private FloatGLBuffer vertices;
    private FloatGLBuffer texCoords;
    /**
     * Room for 36 indices, nine quads of four.
     */
    private ShortBuffer indexBuffer;
    /**
     * When true, corner sizes come from the texture's insets and the texture is left unclamped.
     */
    private boolean tiled;
    private Texture2 texture;
    // Border size used when insets are not taken from the texture
    private float scale;
    private static final int VERTEX_COUNT = 16;
    // Quad indices over the 4x4 vertex grid; the second set leaves out the centre quad
    private static final short[] NORMAL_INDICES = new short[]{0, 1, 2, 3, 1, 4, 7, 2, 4, 5, 6, 7, 3, 2, 9, 8, 2, 7, 12, 9, 7, 6, 13, 12, 8, 9, 10, 11, 9, 12, 15, 10, 12, 13, 14, 15};
    private static final short[] FLIPPED_INDICES = new short[]{0, 1, 2, 3, 1, 4, 7, 2, 4, 5, 6, 7, 3, 2, 9, 8, 7, 6, 13, 12, 8, 9, 10, 11, 9, 12, 15, 10, 12, 13, 14, 15};

    public NinePatch(String textureName)
    {
        this(textureName, 0.5f);
    }

    /**
     * The texture is loaded before init, because init reads its GL id and tiles;
     * setMirrored(false) fills the index buffer with all nine quads.
     */
    private NinePatch(String textureName, float offset)
    {
        vertices = new FloatGLBuffer(false, GLBufferType.VERTEX);
        texCoords = new FloatGLBuffer(false, GLBufferType.TEXTURE_COORD);
        positions = NinePatch.createVectors(VERTEX_COUNT);
        uvs = NinePatch.createVectors(VERTEX_COUNT);
        indexBuffer = BufferUtils.createShortBuffer(36);
        setMirrored(false);
        scale = 0.5f;
        texture = GameEngine.getAssetReloader().loadOrCreate(textureName, null, null);
        init();
    }

    @Override
    public final void setTexture(String textureName)
    {
        Texture2 loaded = GameEngine.getAssetReloader().loadOrCreate(textureName, null, null);
        // Compares GL texture ids, so asking for the texture already in use changes nothing.
        if (this.texture.getGlTextureId() != loaded.getGlTextureId())
        {
            this.texture = loaded;
            // Corner coordinates depend on the new texture's tiles, and its clamping is set again
            // to match the current tiling mode.
            this.updateTexCoords();
            this.updateTiling(this.tiled);
        }
    }

    @Override
    public final void setMirrored(boolean mirrored)
    {
        // Each branch writes the index set from the start and rewinds, so glDrawElements reads
        // from index 0.
        if (mirrored)
        {
            indexBuffer.rewind();
            indexBuffer.put(FLIPPED_INDICES);
            indexBuffer.limit();
            indexBuffer.rewind();
            return;
        }
        indexBuffer.rewind();
        indexBuffer.put(NORMAL_INDICES);
        indexBuffer.limit();
        indexBuffer.rewind();
    }

    private void updateTiling(boolean tiled)
    {
        this.tiled = tiled;
        this.texture.setClamped(!tiled);
    }

    private static Vector2f[] createVectors(int count)
    {
        Vector2f[] vectors = new Vector2f[VERTEX_COUNT];
        for (int i = 0; i < VERTEX_COUNT; ++i)
        {
            vectors[i] = new Vector2f();
        }
        return vectors;
    }

    @Override
    public final void init()
    {
        // updateTexCoords writes into texCoords.data straight after this, so both buffers are
        // allocated first.
        this.vertices.allocate(VERTEX_COUNT);
        this.texCoords.allocate(VERTEX_COUNT);
        // A display restart disposes the texture, so it is loaded again from its path.
        if (this.texture.getGlTextureId() == 0) this.texture.reload();
        this.updateTexCoords();
        // init always turns tiling on, so setBounds then takes corner sizes from the texture
        // insets.
        this.updateTiling(true);
    }

    @Override
    public final void dispose()
    {
        this.vertices.dispose();
        this.texCoords.dispose();
    }

    @Override
    public final void setStyle(ShaderProgram shaderProgram)
    {
    }

    @Override
    public final void draw(Color2 color)
    {
        // Binds the texture, enables both attribute buffers for 16 vertices, applies the colour at
        // factor 1, and draws the indexed quads; the attributes are then disabled in reverse order
        // of binding.
        this.texture.bind();
        EntityDescriptor.applyDefaultBlend();
        this.vertices.bind(true, VERTEX_COUNT);
        this.texCoords.bind(true, VERTEX_COUNT);
        color.apply(1.0f);
        GL11.glDrawElements(GL11.GL_QUADS, this.indexBuffer);
        this.texCoords.disableAttributes();
        this.vertices.disableAttributes();
    }

    @Override
    public final void setBounds(Vector2f topLeft, Vector2f bottomRight)
    {
        // Top insets are subtracted from top and bottom insets added to bottom, so top is expected
        // to lie above bottom in y.
        float top = topLeft.y;
        float left = topLeft.x;
        float bottom = bottomRight.y;
        float right = bottomRight.x;
        float defaultInset = this.scale;
        float rightEdge = right;
        float bottomEdge = bottom;
        float leftEdge = left;
        float topEdge = top;
        float leftInset = defaultInset;
        float rightInset = defaultInset;
        float topInset = defaultInset;
        float bottomInset = defaultInset;
        // Example: with 2 pixels per unit, inset start (9, 9), inset end (24, 24) and a 32x32
        // texture, leftInset = 2*(9-1) = 16 and rightInset = 2*(32-24-1) = 14, and likewise for
        // top and bottom; scale is used only when tiling is off.
        if (this.tiled)
        {
            ScreenInfo screenInfo = GameEngine.getRenderer();
            leftInset = screenInfo.getPixelsPerUnit() * (this.texture.getInsetStart().x - 1);
            rightInset = screenInfo.getPixelsPerUnit() * (this.texture.getWidth() - this.texture.getInsetEnd().x - 1);
            topInset = screenInfo.getPixelsPerUnit() * (this.texture.getInsetStart().y - 1);
            bottomInset = screenInfo.getPixelsPerUnit() * (this.texture.getHeight() - this.texture.getInsetEnd().y - 1);
        }
        this.positions[0].set(leftEdge, topEdge);
        this.positions[1].set(leftEdge + leftInset, topEdge);
        this.positions[2].set(leftEdge + leftInset, topEdge - topInset);
        this.positions[3].set(leftEdge, topEdge - topInset);
        this.positions[4].set(rightEdge - rightInset, topEdge);
        this.positions[5].set(rightEdge, topEdge);
        this.positions[6].set(rightEdge, topEdge - topInset);
        this.positions[7].set(rightEdge - rightInset, topEdge - topInset);
        this.positions[8].set(leftEdge, bottomEdge + bottomInset);
        this.positions[9].set(leftEdge + leftInset, bottomEdge + bottomInset);
        this.positions[10].set(leftEdge + leftInset, bottomEdge);
        this.positions[11].set(leftEdge, bottomEdge);
        this.positions[12].set(rightEdge - rightInset, bottomEdge + bottomInset);
        this.positions[13].set(rightEdge, bottomEdge + bottomInset);
        this.positions[14].set(rightEdge, bottomEdge);
        this.positions[15].set(rightEdge - rightInset, bottomEdge);
        for (int i = 0; i < this.positions.length; ++i)
        {
            Vector2f corner = this.positions[i];
            this.vertices.data[i << 1] = corner.x;
            this.vertices.data[(i << 1) + 1] = corner.y;
        }
    }

    /**
     * Same corner layout as setBounds, with the edges and the fallback inset passed in directly.
     */
    private void layoutRect(float top, float left, float bottom, float right, float defaultInset)
    {
        float leftInset = defaultInset;
        float rightInset = defaultInset;
        float topInset = defaultInset;
        float bottomInset = defaultInset;
        if (this.tiled)
        {
            ScreenInfo screenInfo = GameEngine.getRenderer();
            leftInset = screenInfo.getPixelsPerUnit() * (this.texture.getInsetStart().x - 1);
            rightInset = screenInfo.getPixelsPerUnit() * (this.texture.getWidth() - this.texture.getInsetEnd().x - 1);
            topInset = screenInfo.getPixelsPerUnit() * (this.texture.getInsetStart().y - 1);
            bottomInset = screenInfo.getPixelsPerUnit() * (this.texture.getHeight() - this.texture.getInsetEnd().y - 1);
        }
        this.positions[0].set(left, top);
        this.positions[1].set(left + leftInset, top);
        this.positions[2].set(left + leftInset, top - topInset);
        this.positions[3].set(left, top - topInset);
        this.positions[4].set(right - rightInset, top);
        this.positions[5].set(right, top);
        this.positions[6].set(right, top - topInset);
        this.positions[7].set(right - rightInset, top - topInset);
        this.positions[8].set(left, bottom + bottomInset);
        this.positions[9].set(left + leftInset, bottom + bottomInset);
        this.positions[10].set(left + leftInset, bottom);
        this.positions[11].set(left, bottom);
        this.positions[12].set(right - rightInset, bottom + bottomInset);
        this.positions[13].set(right, bottom + bottomInset);
        this.positions[14].set(right, bottom);
        this.positions[15].set(right - rightInset, bottom);
        for (int i = 0; i < this.positions.length; ++i)
        {
            Vector2f corner = this.positions[i];
            this.vertices.data[i << 1] = corner.x;
            this.vertices.data[(i << 1) + 1] = corner.y;
        }
    }

    private void updateTexCoords()
    {
        // Each corner takes its four coordinates from the matching outer tile: grid[0][0]
        // top-left, grid[2][0] top-right, grid[0][2] bottom-left, grid[2][2] bottom-right; within
        // a tile, vertex slot k takes coords[(k+1) mod 4].
        TexCoordQuad[][] grid = this.texture.getTiles();
        this.uvs[0].set(grid[0][0].coords[1]);
        this.uvs[1].set(grid[0][0].coords[2]);
        this.uvs[2].set(grid[0][0].coords[3]);
        this.uvs[3].set(grid[0][0].coords[0]);
        this.uvs[4].set(grid[2][0].coords[1]);
        this.uvs[5].set(grid[2][0].coords[2]);
        this.uvs[6].set(grid[2][0].coords[3]);
        this.uvs[7].set(grid[2][0].coords[0]);
        this.uvs[8].set(grid[0][2].coords[1]);
        this.uvs[9].set(grid[0][2].coords[2]);
        this.uvs[10].set(grid[0][2].coords[3]);
        this.uvs[11].set(grid[0][2].coords[0]);
        this.uvs[12].set(grid[2][2].coords[1]);
        this.uvs[13].set(grid[2][2].coords[2]);
        this.uvs[14].set(grid[2][2].coords[3]);
        this.uvs[15].set(grid[2][2].coords[0]);
        // Writes the coordinates in the same interleaved layout as the vertex data.
        for (int i = 0; i < this.uvs.length; ++i)
        {
            Vector2f uv = this.uvs[i];
            this.texCoords.data[i << 1] = uv.x;
            this.texCoords.data[(i << 1) + 1] = uv.y;
        }
    }

    @Override
    public final void setVisible(boolean visible)
    {
    }

}
