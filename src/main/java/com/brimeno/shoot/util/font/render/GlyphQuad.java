/*
 * Reusable glyph quad that drawBatched refills for each character and hands to a SpriteBatch2.
 * Three writer methods copy its data into a caller's flat float array from a given offset: corner
 * positions as x,y pairs, texture coordinates as u,v pairs, and colour as one RGBA quadruple per
 * corner.
 */
package com.brimeno.shoot.util.font.render;

import com.brimeno.shoot.engine.batch2.SpriteGeometry;
import com.brimeno.shoot.engine.entity.contract.Renderable;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Quad with four preallocated corners and its own colour, so drawBatched can refill it for each
 * glyph without allocating.
 */
final class GlyphQuad extends SpriteGeometry implements Renderable {
    public GlyphQuad() {
        super();
        // Four corners in the order drawBatched fills them, which also makes getVertexCount return
        // 4.
        this.vertices = new Vector2f[]{new Vector2f(), new Vector2f(), new Vector2f(), new Vector2f()};
        this.texCoords = new Vector2f[]{new Vector2f(), new Vector2f(), new Vector2f(), new Vector2f()};
        // Owns its own Color2; drawBatched copies the caller's colour into it with set().
        this.color = new Color2(0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final int getVertexCount() {
        return this.vertices.length;
    }

    @Override
    public final int getTextureId() {
        // layer holds the atlas GL texture id that drawBatched assigns before each add.
        return this.layer;
    }

    @Override
    public final int[] getIndices() {
        return null;
    }

    @Override
    public final void refreshBuffers() {
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final boolean appendVertices(int offset, float[] buffer, boolean forced) {
        // Writes 8 floats, x then y per corner; with offset 16, corner 2 lands at 20 and 21. The
        // buffer needs room through offset + 7, and forced is ignored.
        for(int i = 0; i < this.vertices.length; ++i) {
            buffer[offset + (i << 1)] = this.vertices[i].x;
            buffer[offset + (i << 1) + 1] = this.vertices[i].y;
        }

        return true;
    }

    @Override
    public final boolean setVertices(int offset, float[] buffer, boolean forced) {
        // Writes texture coordinates, not positions, in the same two-floats-per-corner layout as
        // appendVertices.
        for(int i = 0; i < this.texCoords.length; ++i) {
            buffer[offset + (i << 1)] = this.texCoords[i].x;
            buffer[offset + (i << 1) + 1] = this.texCoords[i].y;
        }

        return true;
    }

    @Override
    public final boolean fillVertices(int offset, float[] buffer, boolean forced) {
        // Colour is repeated for each corner, four floats apiece and 16 in all; corner 1 fills
        // offset + 4 through offset + 7.
        for(int i = 0; i < this.vertices.length; ++i) {
            buffer[offset + (i << 2)] = this.color.r;
            buffer[offset + (i << 2) + 1] = this.color.g;
            buffer[offset + (i << 2) + 2] = this.color.b;
            buffer[offset + (i << 2) + 3] = this.color.a;
        }

        return true;
    }
}
