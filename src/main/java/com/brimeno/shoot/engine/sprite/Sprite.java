/*
 * Holds one textured polygon, by default a quad sized from its texture at 64 texels per world
 * unit, together with its position, rotation, offset, scale, per-vertex colors and texture
 * coordinates. Setters only store state and raise dirty flags. refreshBuffers later rebuilds the
 * world-space vertices and bounding box through one static transform. The append and fill methods
 * then copy the dirty arrays into a batch's float arrays and clear their own flags. An inactive
 * sprite is not refreshed, and draw() pushes the same data through immediate-mode OpenGL as a
 * triangle fan.
 */
package com.brimeno.shoot.engine.sprite;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Renderable;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.TexCoordQuad;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import org.lwjgl.opengl.GL11;

public class Sprite
        implements Renderable, Updatable {
    /**
     * Static, so every sprite reuses one Transform2D; refreshBuffers resets it before building
     * each sprite's transform, so its contents only mean something inside that call.
     */
    private static Transform2D sharedTransform = new Transform2D();
    private Vector2f position;
    private float rotation;
    /**
     * A second rotation, added to the transform after the negated offset, whereas rotation is
     * added right after the position; load sets it from the animation's self orientation.
     */
    private float postRotation;
    /** The scale (usually 1.0) */
    private Vector2f scale;
    /**
     * Box around the transformed vertices, rebuilt only by refreshBuffers and read through
     * getBounds and containsPoint.
     */
    private BoundingBox bounds;
    /**
     * The drawing region of the Texture used by the Sprite.
     */
    protected Texture2 texture;
    /** The sprite's vertices (4 for quad) */
    private Vector2f[] vertices;
    /** The vertices with rotation and translation applied */
    private Vector2f[] transformedVertices;
    /** The texture coordinates of each vertex */
    private Vector2f[] texCoords;
    /** The RGBA colors of each vertex (4 for quad) */
    private Color2[] colors;
    private FowDrawType drawType;
    /**
     * Negated and added to the transform after rotation in refreshBuffers, and added to each raw
     * vertex when updateRadius measures the bounding radius.
     */
    private Vector2f offset;
    /**
     * Starts false; while false refreshBuffers returns at once and the batch gives the sprite no
     * indices.
     */
    private boolean active;
    /**
     * Record the current corner order so a repeated call with the same value swaps nothing.
     */
    private boolean flipX;
    private boolean flipY;
    /**
     * Multiplies each vertex's alpha when colors are copied or drawn, leaving the stored colors
     * unchanged.
     */
    private float opacity;
    /** A global scale applied to the RGB components of the vertex colors */
    protected float colorScale;
    /**
     * Either the default quad (4 vertices) or the values passed to the full constructor; the batch
     * reads both to lay out slots and indices.
     */
    private int vertexCount;
    private int[] indices;
    /**
     * verticesDirty means appendVertices still has to copy the transformed vertices,
     * transformDirty means refreshBuffers must recompute them; markVerticesDirty raises both and
     * each consumer clears only its own.
     */
    private boolean verticesDirty = true;
    /**
     * Cleared by setVertices and fillVertices respectively after they copy into the batch arrays.
     */
    private boolean texCoordsDirty = true;
    private boolean colorsDirty = true;
    private boolean transformDirty = true;
    /**
     * Returned by isVisible; the batch ANDs it into its frustum result when the render context
     * skips fog of war.
     */
    private boolean cullExempt = false;
    /**
     * Cached distance from the origin to the farthest offset-shifted raw vertex, without scale;
     * the batch tests it against the camera frustum.
     */
    private float radius;
    /**
     * Lets the batch skip the frustum test for an active sprite.
     */
    private boolean forceVisible;


    /**
     * With no texture the chain ends in init() with four blank vertices, and a stack dump is
     * logged.
     */
    public Sprite() {
        this(null);
    }

    public Sprite(Texture2 texture2) {
        this(texture2, FowDrawType.BOTH);
    }




    public Sprite(Texture2 region, FowDrawType drawType) {
        this(region, drawType, 0);
    }






    public Sprite(Texture2 region, FowDrawType drawType, int frameIndex) {
        this(region, drawType, frameIndex, 0, null);
    }






    /**
     * With null indices the sprite is a quad, and setFrame sizes it when a texture is given. Every
     * other case only allocates vertexCount blank vertices through init(), leaving geometry to
     * setVertex callers. A null region is accepted after logging a stack dump.
     */
    public Sprite(Texture2 region, FowDrawType drawType, int frameIndex, int vertexCount, int[] indices) {
        this.texture = region;
        if (region == null) Log2.dumpStack();
        this.drawType = drawType;
        if (indices == null) {
            this.indices = QUAD_INDICES;
            this.vertexCount = 4;
        } else {
            this.indices = indices;
            this.vertexCount = vertexCount;
        }
        offset = new Vector2f();
        position = new Vector2f();
        bounds = new BoundingBox();
        opacity = 1.0F;
        scale = new Vector2f(1.0F, 1.0F);
        colorScale = 1.0F;
        active = false;
        if (indices == null && region != null) setFrame(frameIndex); else {
            init();
        }
    }





    /**
     * Rebuilds this sprite from an animation description. It is detached from the layer manager
     * before its texture changes and re-added afterwards with the animation's layer and blend
     * mode, but only when a texture is set. A null or empty path keeps the current texture and
     * only resets the vertex arrays through init().
     */
    public final void load(AnimatedSprite animSprite) {
        LayerManager.getInstance().removeMesh(this);
        drawType = animSprite.fowType;
        if (animSprite.texturePath == null || animSprite.texturePath.equals(""))
            init(); else {
            TextureManager assetReloader1 = GameEngine.getAssetReloader();
            String dynResourcePath = animSprite.texturePath;
            TextureManager assetReloader2 = assetReloader1;
            // The first entry of textureIndices chooses the frame, so that array must not be
            // empty.
            Texture2 dynResource = assetReloader1.loadOrCreate(dynResourcePath, null, null);

            texture = dynResource;
            setFrame(animSprite.textureIndices[0]);
        }
        offset.set(animSprite.offset);
        setOpacity(animSprite.opacity);
        setColorScale(animSprite.colorFactor);
        setColors(animSprite.color);
        setPostRotation(animSprite.selfOrientation);
        if (texture != null) LayerManager.getInstance().addMesh(this, animSprite.layer, animSprite.blendMode);
    }











    /**
     * Derives a radius from the texture size rather than the vertices. 0.015625 is 1/64, the same
     * texels-per-unit factor as setFrame, and it is halved and multiplied by the larger scale
     * axis. A 128x64 texture at scale (2,1) gives 128/64*0.5*2 = 2.0; with no texture the result
     * is 1.0.
     */
    public final float getRadius() {
        if (texture != null) {
            return Math.max(texture.getSize().x, texture.getSize().y) * 0.015625F * 0.5F * Math.max(scale.x, scale.y);
        }
        return 1.0F;
    }





    public final void setForceVisible(boolean forceVisible) {
        this.forceVisible = forceVisible;
    }





    public final boolean isForceVisible() {
        return forceVisible;
    }





    public final void setCullExempt(boolean cullExempt) {
        this.cullExempt = cullExempt;
    }





    /**
     * Reports the cull-exempt flag, which the batch combines with its own frustum test.
     */
    @Override
    public final boolean isVisible() {
        return cullExempt;
    }






    /**
     * Allocates new per-vertex arrays sized by vertexCount and marks everything dirty, so any
     * earlier vertex, texture coordinate and color data is replaced.
     */
    private void init() {
        vertices = new Vector2f[vertexCount];
        transformedVertices = new Vector2f[vertexCount];
        texCoords = new Vector2f[vertexCount];
        colors = new Color2[vertexCount];
        for (int i = 0; i < vertexCount; i++) {
            vertices[i] = new Vector2f();
            transformedVertices[i] = new Vector2f();
            texCoords[i] = new Vector2f();
            colors[i] = Color2.DEFAULT.copy();
        }

        colorsDirty = true;
        texCoordsDirty = true;
        markVerticesDirty();
    }






    /**
     * Rebuilds the sprite as a quad centred on the origin at 64 texels per world unit, with the
     * given frame's texture coordinates. The corners go (-w,-h), (-w,h), (w,h), (w,-h), an order
     * that setFlipX, setFlipY and the triangle fan in draw rely on. A 128x64 texture gives half
     * extents 1.0 and 0.5. Needs a texture and at least four vertices.
     */
    protected void setFrame(int frameIndex) {
        init();
        // 64 texture pixels per world unit
        float halfWidth = 0.5F * texture.getSize().x / 64.0F;
        float halfHeight = 0.5F * texture.getSize().y / 64.0F;
        vertices[0].set(-halfWidth, -halfHeight);
        vertices[1].set(-halfWidth, halfHeight);
        vertices[2].set(halfWidth, halfHeight);
        vertices[3].set(halfWidth, -halfHeight);
        TexCoordQuad quad = texture.getFrame(frameIndex);
        texCoords[0].set(quad.coords[0]);
        texCoords[1].set(quad.coords[1]);
        texCoords[2].set(quad.coords[2]);
        texCoords[3].set(quad.coords[3]);


        updateRadius();
    }


    /**
     * Compares squared lengths and takes one square root at the end. Vertices at (±0.5,±0.5) with
     * offset (1,0) give a farthest point of (1.5,0.5), so the radius is sqrt(2.5), about 1.58. The
     * shared scratch vector Vector2f.TMP_VECTOR is overwritten.
     */
    private void updateRadius() {
        radius = 0.0F;
        Vector2f temp = Vector2f.TMP_VECTOR;
        for (int i = 0; i < vertices.length; i++) {
            Vector2f v = vertices[i];
            temp.set(offset.x + v.x, offset.y + v.y);
            radius = Math.max(radius, temp.lengthSquared());
        }
        radius = MathUtil.sqrt(radius);
    }





    public final float getBoundingRadius() {
        return radius;
    }



    /**
     * Swaps corner 0 with 3 and 1 with 2, which mirrors the x positions while the texture
     * coordinates stay in place, so the image shows mirrored horizontally. Calling again with the
     * other value swaps them back.
     */
    public final void setFlipX(boolean flipX) {
        if (this.flipX != flipX) {
            Vector2f swap = vertices[0];
            vertices[0] = vertices[3];
            vertices[3] = swap;
            swap = vertices[1];
            vertices[1] = vertices[2];
            vertices[2] = swap;
            markVerticesDirty();
            updateRadius();
            this.flipX = flipX;
        }
    }



    /**
     * Swaps 0 with 1 and 3 with 2, the vertical counterpart of setFlipX.
     */
    public final void setFlipY(boolean flipY) {
        if (this.flipY != flipY) {
            Vector2f swap = vertices[0];
            vertices[0] = vertices[1];
            vertices[1] = swap;
            swap = vertices[3];
            vertices[3] = vertices[2];
            vertices[2] = swap;
            markVerticesDirty();
            updateRadius();
            this.flipY = flipY;
        }
    }

    /**
     * A vertex or transform change needs both a recompute in refreshBuffers and a copy in
     * appendVertices.
     */
    private void markVerticesDirty() {
        verticesDirty = true;
        transformDirty = true;
    }

    private void markColorsDirty() {
        colorsDirty = true;
    }

    private void markTexCoordsDirty() {
        texCoordsDirty = true;
    }






    @Override
    public final int getVertexCount() {
        return vertexCount;
    }






    @Override
    public final int[] getIndices() {
        return indices;
    }





    @Override
    public final int getTextureId() {
        if (texture == null) return 0;
        else return texture.getGlTextureId();
    }






    @Override
    public final boolean isActive() {
        return active;
    }






    public final Vector2f[] getVertices() {
        return vertices;
    }






    public final Vector2f[] getTexCoords() {
        return texCoords;
    }







    /**
     * A change marks every array dirty, so a sprite that was skipped while inactive is recomputed
     * and fully rewritten on the next batch pass.
     */
    public void setActive(boolean value) {
        if (active != value) {
            active = value;
            markVerticesDirty();
            colorsDirty = true;
            texCoordsDirty = true;
        }
    }





    public final void setPosition3(Vector2f position) {
        setPosition(position.x, position.y);
    }






    /**
     * Only stores the value; the world vertices move on the next refreshBuffers.
     */
    public final void setPosition(float x, float y) {
        position.set(x, y);

        markVerticesDirty();
    }





    public final Vector2f getPosition() {
        return position;
    }



    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(final float rotation) {
        this.rotation = rotation;

        markVerticesDirty();
    }



    public final float getPostRotation() {
        return postRotation;
    }

    public final void setPostRotation(final float postRotation) {
        this.postRotation = postRotation;

        markVerticesDirty();
    }







    public final void setOpacity(final float opacity) {
        this.opacity = opacity;

        colorsDirty = true;
    }






    public final float getOpacity() {
        return opacity;
    }






    /**
     * Average of the two axes, so scale (2,1) reports 1.5.
     */
    public final float getUniformScale() {
        return (scale.x + scale.y) * 0.5F;
    }






    public final Vector2f getScale() {
        return scale;
    }






    public final void setUniformScale(final float scale) {
        this.scale.set(scale, scale);

        markVerticesDirty();
    }






    public final void setScale(final float sx, final float sy) {
        scale.set(sx, sy);

        markVerticesDirty();
    }





    public final void setOffset(float x, float y) {
        offset.set(x, y);

        markVerticesDirty();
    }





    private Vector2f getOffset() {
        return offset;
    }





    public final FowDrawType getDrawType() {
        return drawType;
    }


    /**
     * Runs only for an active sprite with both transform and vertex flags raised, and clears only
     * transformDirty, leaving verticesDirty for appendVertices. The transform is built as
     * position, rotation, negated offset, postRotation, scale, skipping identity steps, and that
     * call order decides where each step takes effect. The bounds are reset and grown over every
     * transformed vertex.
     */
    @Override
    public final void refreshBuffers() {
        if (!active) {
            return;
        } else if (!transformDirty || !verticesDirty) {
            return;
        }
        sharedTransform.reset();
        sharedTransform.translate(position);
        if (rotation != 0.0F) sharedTransform.rotate(rotation);
        if (!offset.isZero()) sharedTransform.translate(-offset.x, -offset.y);
        if (postRotation != 0.0F) sharedTransform.rotate(postRotation);
        if (scale.x != 1.0F || scale.y != 1.0F) sharedTransform.scale(scale.x, scale.y);
        bounds.reset();
        for (int i = 0; i < vertices.length; i++) {
            Vector2f tv = transformedVertices[i];
            sharedTransform.transformPoint(vertices[i], tv);
            bounds.include(tv);
        }

        transformDirty = false;
    }





    /**
     * Immediate-mode path. It refreshes, binds the texture and emits one triangle fan, so the
     * vertices must run around the polygon's edge as setFrame lays them out. The color and texture
     * coordinate of each vertex are set before its position because OpenGL attaches the current
     * color and texcoord when the vertex is emitted. A texture must be set.
     */
    public final void draw() {



        refreshBuffers();
        texture.bind();


        GL11.glBegin(GL11.GL_TRIANGLE_FAN);


        for (int i = 0; i < transformedVertices.length; i++) {
            colors[i].apply(opacity);
            texCoords[i].texCoord();
            transformedVertices[i].draw();
        }

        GL11.glEnd();

        // Leaves no texture bound for later drawing.
        Texture3.unbind();

    }


    public final BoundingBox getBounds() {
        return bounds;
    }




    /**
     * Tests the box from the last refreshBuffers, not the polygon itself.
     */
    public final boolean containsPoint(Vector2f point) {
        return bounds.contains(point);
    }





    @Override
    public void updateState(long time, float millis) {
    }





    /**
     * Moves one raw vertex and updates the radius at once; the world position waits for
     * refreshBuffers.
     */
    private void setVertex(int vertexIndex, Vector2f position) {
        vertices[vertexIndex].set(position);

        markVerticesDirty();
        updateRadius();
    }






    /**
     * newVertices must have at least as many entries as this sprite has vertices.
     */
    private void setVertices(Vector2f[] newVertices) {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i].set(newVertices[i]);
        }
        markVerticesDirty();
        updateRadius();
    }






    /**
     * Moves one raw vertex and recomputes the bounding radius; the index must be below the vertex
     * count.
     */
    public final void setVertex(int vertexIndex, float x, float y) {
        vertices[vertexIndex].set(x, y);

        markVerticesDirty();
        updateRadius();
    }




    /**
     * Changes only the texture coordinates, so the quad keeps its current size even if the frame
     * differs.
     */
    public final void setFrameTexCoords(int frameIndex) {
        setTexCoords(texture.getFrame(frameIndex).coords);
    }





    private void setTexCoord(int vertexIndex, Vector2f position) {
        texCoords[vertexIndex].set(position);

        texCoordsDirty = true;
    }






    /**
     * Copies as many coordinates as the input holds: a shorter array leaves later vertices
     * unchanged, and a longer one throws ArrayIndexOutOfBoundsException.
     */
    public final void setTexCoords(Vector2f[] newTexCoords) {
        for (int i = 0; i < newTexCoords.length; i++) texCoords[i].set(newTexCoords[i]);
        texCoordsDirty = true;
    }






    public final void setTexCoord(int vertexIndex, float x, float y) {
        texCoords[vertexIndex].set(x, y);
        texCoordsDirty = true;
    }




    /**
     * Scales only RGB when colors are copied; alpha is governed by opacity.
     */
    public final void setColorScale(float factor) {
        colorScale = factor;
        colorsDirty = true;
    }




    public final void setColorAlpha(int vertexIndex, float alpha) {
        colors[vertexIndex].a = alpha;
        colorsDirty = true;
    }






    public final void setColor(int vertexIndex, Color2 color) {
        colors[vertexIndex].set(color);
        colorsDirty = true;
    }





    /**
     * Gives every vertex the same color.
     */
    public final void setColors(Color2 color) {
        for (int i = 0; i < colors.length; i++) {
            colors[i].set(color);
        }
        colorsDirty = true;
    }




    private void setColors(Color2[] newColors) {
        for (int i = 0; i < colors.length; i++) {
            colors[i].set(newColors[i]);
        }
        colorsDirty = true;
    }









    /**
     * Writes transformed x,y pairs from offset, two floats per vertex, so with offset 8 vertex 1
     * lands in data[10] and data[11]. It copies when the vertices are dirty or the batch forces
     * it, clears verticesDirty and returns true so the batch knows to upload. refreshBuffers must
     * run first.
     */
    @Override
    public final boolean appendVertices(int offset, float[] data, boolean forceUpdate) {
        if (verticesDirty || forceUpdate) {
            for (int i = 0; i < transformedVertices.length; i++) {
                data[offset + (i << 1)] = transformedVertices[i].x;
                data[offset + (i << 1) + 1] = transformedVertices[i].y;
            }
            verticesDirty = false;
            return true;
        }
        return false;
    }






    /**
     * Copies the texture coordinates, two floats per vertex, under the same dirty-or-forced rule,
     * and clears texCoordsDirty.
     */
    @Override
    public final boolean setVertices(int offset, float[] data, boolean forceUpdate) {
        if (texCoordsDirty || forceUpdate) {
            for (int i = 0; i < texCoords.length; i++) {
                data[offset + (i << 1)] = texCoords[i].x;
                data[offset + (i << 1) + 1] = texCoords[i].y;
            }
            texCoordsDirty = false;
            return true;
        }
        return false;
    }






    /**
     * Writes four floats per vertex starting at offset + 4i, with RGB multiplied by colorScale and
     * alpha by opacity. Red 0.8 with colorScale 0.5 becomes 0.4, and alpha 1.0 with opacity 0.25
     * becomes 0.25. Returns true and clears colorsDirty only when it wrote.
     */
    @Override
    public final boolean fillVertices(int offset, float[] data, boolean forceUpdate) {
        float colorScale = this.colorScale;
        boolean forceUpdateLocal = forceUpdate;
        float scaleFactor = colorScale;
        float[] colorData = data;
        int colorOffset = offset;
        if (colorsDirty || forceUpdateLocal) {
            for (int i = 0; i < colors.length; i++) {
                colorData[colorOffset + (i << 2)] = colors[i].r * scaleFactor;
                colorData[colorOffset + (i << 2) + 1] = colors[i].g * scaleFactor;
                colorData[colorOffset + (i << 2) + 2] = colors[i].b * scaleFactor;
                colorData[colorOffset + (i << 2) + 3] = colors[i].a * opacity;
            }
            colorsDirty = false;
            return true;
        }
        return false;
    }




    /**
     * Same layout as fillVertices, but the caller chooses the RGB factor instead of the colorScale
     * field.
     */
    private boolean fillColorsScaled(int offset, float[] data, float colorScale, boolean forceUpdate) {
        if (colorsDirty || forceUpdate) {
            for (int i = 0; i < colors.length; i++) {
                data[offset + (i << 2)] = colors[i].r * colorScale;
                data[offset + (i << 2) + 1] = colors[i].g * colorScale;
                data[offset + (i << 2) + 2] = colors[i].b * colorScale;
                data[offset + (i << 2) + 3] = colors[i].a * opacity;
            }
            colorsDirty = false;
            return true;
        }
        return false;
    }




    @Override
    public void dispose() {
    }


    public final Texture2 getTexture() {
        return texture;
    }
}
