/*
 * Draws many sprites that share a blend mode, texture, fog draw type and vertex and index counts,
 * the values its id is built from, with one indexed draw call. accepts is the per-frame
 * preparation: it culls each sprite against the camera frustum and has the sprites copy dirty data
 * into the vertex, texture-coordinate and color float arrays. It also builds a short index list
 * for the visible sprites and binds the buffers. render then binds the texture, applies the blend
 * and draws those indices, so it depends on accepts having run first. Capacity grows in steps of
 * 60, and past 60 the batch switches to VBOs and a slot-per-sprite layout in which unchanged
 * sprites skip copying.
 */
package com.brimeno.shoot.engine.sprite;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.gl.FloatGLBuffer;
import com.brimeno.shoot.util.gl.GLBufferType;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class SpriteBatch2
        extends Drawable2 {
    /**
     * Static, so they total draw calls and sprites written into buffers across every batch.
     */
    public static int drawCalls = 0;
    public static int renderedCount = 0;
    /**
     * Starting capacity and the growth step. Any capacity above growthStep switches the batch to
     * dynamic mode, so 20 grows to 80 at the 21st sprite, and 80 > 60 turns VBOs on.
     */
    private static int defaultCapacity = 20;
    private static int growthStep = 60;
    /**
     * size is the sprite capacity, not the sprite count; indexData is the array that accepts fills
     * before copying into indexBuffer, and both hold size * indicesPerSprite shorts.
     */
    private Texture2 texture;   private BlendMode blendMode;   private int verticesPerSprite;   private int indicesPerSprite;   private int size;   private List sprites;   private FloatGLBuffer vertexBuffer;   private FloatGLBuffer texCoordBuffer;   private FloatGLBuffer colorBuffer;   private ShortBuffer indexBuffer;   private short[] indexData;








    /**
     * While false, culled sprites are compacted out and every sprite's data is rewritten each
     * pass. Once true, each sprite keeps a fixed slot by list position, so only dirty data is
     * copied. Nothing shown sets it back to false.
     */
    private boolean dynamic = false;
    /**
     * Raised when capacity changes or a sprite is removed, since the buffers are new or slots
     * shift; it forces the next pass to write every sprite and bind, then is cleared.
     */
    private boolean needsRebuild = false;

    /**
     * Buffers start without VBOs and are sized for the default capacity.
     */
    public SpriteBatch2(BlendMode blendMode, Texture2 texture2, FowDrawType drawType,
                        LayerLevel layer, int vertexCount, int indexCount) {
        super(buildId(blendMode, texture2, drawType, vertexCount, indexCount), layer, drawType);
        this.blendMode = blendMode;
        texture = texture2;
        sprites = new ArrayList();
        size = 0;
        this.verticesPerSprite = vertexCount;
        indicesPerSprite = indexCount;
        dynamic = false;
        vertexBuffer = new FloatGLBuffer(dynamic, GLBufferType.VERTEX);
        texCoordBuffer = new FloatGLBuffer(dynamic, GLBufferType.TEXTURE_COORD);
        colorBuffer = new FloatGLBuffer(dynamic, GLBufferType.COLOR);
        ensureCapacity(defaultCapacity);
    }





    /**
     * Joins the batching keys with colons, as SPRITE:<blend>:<texture id>:<fow type>:4:6; a null
     * texture gives an empty field.
     */
    public static String buildId(BlendMode blendMode, Texture2 texture2, FowDrawType fowType,
                                 int vertexCount, int indexCount) {
        String textureId = texture2 == null ? "" : texture2.getId();
        StringBuilder idBuilder = new StringBuilder("SPRITE:");
        idBuilder.append(blendMode).append(":");
        idBuilder.append(textureId).append(":");
        idBuilder.append(fowType).append(":");
        idBuilder.append(vertexCount).append(":");
        idBuilder.append(indexCount);
        return idBuilder.toString();
    }




    @Override
    public final String getId() {
        return id;
    }







    /**
     * In server mode nothing is allocated and size is unchanged. Otherwise the three float buffers
     * are reallocated for capacity * verticesPerSprite vertices, and the index buffer and array
     * are replaced with capacity * indicesPerSprite shorts, which is 480 for 80 quads of 6
     * indices. The old contents are discarded, hence needsRebuild.
     */
    private void ensureCapacity(int capacity) {
        if (GameEngine.isServerMode()) {
            return;
        }
        if (capacity > growthStep) {
            dynamic = true;
            vertexBuffer.enableVbo(true);
            texCoordBuffer.enableVbo(true);
            colorBuffer.enableVbo(true);
        }
        vertexBuffer.allocate(capacity * verticesPerSprite);
        texCoordBuffer.allocate(capacity * verticesPerSprite);
        colorBuffer.allocate(capacity * verticesPerSprite);
        size = capacity;
        indexBuffer = BufferUtils.createShortBuffer(size * indicesPerSprite);
        indexData = new short[size * indicesPerSprite];
        needsRebuild = true;
    }




    /**
     * Grows by one step once the list outnumbers capacity; the list accepts the same sprite twice.
     */
    public final void addSprite(Sprite sprite) {
        sprites.add(sprite);
        if (sprites.size() > size) ensureCapacity(size + growthStep);
    }




    /**
     * Removes the first matching entry; later sprites then shift to earlier slots, so a rebuild is
     * requested.
     */
    public final void removeSprite(Sprite sprite) {
        boolean removed = sprites.remove(sprite);
        if (removed) needsRebuild = true;
    }

    /**
     * Disposes each sprite, empties the list and releases the three float buffers.
     */
    @Override
    public final void dispose() {
        for (Sprite current : (List<Sprite>) sprites) {
            current.dispose();
        }

        sprites.clear();
        vertexBuffer.dispose();
        texCoordBuffer.dispose();
        colorBuffer.dispose();
    }

    /**
     * Rebuilds the index buffer from the visible sprites and uploads changed vertex data.
     * In dynamic mode every sprite keeps its slot, so hidden sprites still advance the offsets.
     * Returns whether there is anything to draw.
     */
    @Override
    public final boolean accepts(RenderContext context) {
        RenderContext ctx = context;
        SpriteBatch2 self = this;
        self.indexBuffer.rewind();
        self.indexBuffer.limit(self.indexBuffer.capacity());
                                int vertexOffset = 0;
                                int texCoordOffset = 0;
                                int colorOffset = 0;
                                short vertexIndexBase = 0;
                                short visibleCount = 0;
                                boolean vertexUpdate = false;
                                boolean texUpdate = false;
                                boolean colorUpdate = false;
                                // Non-dynamic batches always force copying because a sprite's
                                // place in the arrays moves whenever an earlier sprite is culled.
                                boolean forceUpdate = (!self.dynamic || self.needsRebuild);
                                int indexOffset = 0;
                                Camera camera = Camera.getInstance();

                                for (int i1 = 0; i1 < self.sprites.size(); i1++) {
                                    Sprite sprite;
                                    int vertCount = (sprite = (Sprite) self.sprites.get(i1)).getVertexCount();
                                    int[] indices = sprite.getIndices();
                                    // Active sprites pass when forced visible or when the square
                                    // of their bounding radius around their position touches the
                                    // frustum.
                                    boolean inView = (sprite.isActive() && (sprite.isForceVisible() ||
                                            camera.getFrustum().overlapsSquare(sprite.getPosition(),
                                                    sprite.getBoundingRadius())));

                                    if (ctx.skipFow) inView &= sprite.isVisible();


                                    // During a rebuild hidden sprites are still written so their
                                    // slots hold current data, but only visible ones receive
                                    // indices.
                                    if (inView || self.needsRebuild) {
                                        sprite.refreshBuffers();
                                        ++renderedCount;
                                        vertexUpdate |= sprite.appendVertices(vertexOffset, self.vertexBuffer.data, forceUpdate);
                                        texUpdate |= sprite.setVertices(texCoordOffset, self.texCoordBuffer.data, forceUpdate);
                                        colorUpdate |= sprite.fillVertices(colorOffset, self.colorBuffer.data, forceUpdate);
                                        if (inView) {
                                            for (short s = 0; s < indices.length; s++)
                                                self.indexData[indexOffset++] = (short) (vertexIndexBase + indices[s]);
                                            visibleCount++;
                                        } else if (self.dynamic) visibleCount++;
                                    } else if (self.dynamic) visibleCount++;
                                    // Offsets follow the slot count, with two floats per vertex
                                    // for positions and texture coordinates and four for colors.
                                    // After three quad slots, vertex and texcoord offsets are 24,
                                    // the color offset is 48 and the index base is 12.
                                    // Multiplication binds tighter than the shift, and the current
                                    // sprite's vertex count is used for every slot.
                                    vertexOffset = visibleCount * vertCount << 1;
                                    texCoordOffset = visibleCount * vertCount << 1;
                                    colorOffset = visibleCount * vertCount << 2;
                                    vertexIndexBase = (short) (visibleCount * vertCount);
                                }


                                self.indexBuffer.put(self.indexData, 0, indexOffset);


                                // The limit is set to the written position before rewinding, so
                                // render's glDrawElements reads exactly indexCount shorts from the
                                // start.
                                self.indexBuffer.limit(self.indexBuffer.position());
                                int indexCount = self.indexBuffer.position();


                                self.indexBuffer.rewind();


                                if (indexCount > 0 || self.needsRebuild) {
                                    // vertexOffset holds two floats per vertex, so half of it is
                                    // the number of vertices in occupied slots.
                                    int reqCapacity = (vertexOffset / 2);
                                    boolean colorUpd = colorUpdate;
                                    boolean texUpd = texUpdate;
                                    boolean vertUpd = vertexUpdate;
                                    int countCopy = reqCapacity;
                                    self.vertexBuffer.bind(vertUpd, countCopy);

                                    // Texture coordinates are bound only when the batch has a
                                    // texture.
                                    if (self.texture != null) self.texCoordBuffer.bind(texUpd, countCopy);


                                    self.colorBuffer.bind(colorUpd, countCopy);
                                }


                                // A rebuild lasts exactly one pass.
                                self.needsRebuild = false;

                                return indexCount > 0;
	}

    /**
     * Binds the texture if any, applies the blend mode and draws GL_TRIANGLES from the index
     * buffer prepared by accepts; LWJGL takes the count from the buffer's remaining shorts.
     * Disabling the attribute arrays and unbinding the texture afterwards leaves none of this
     * batch's state for later drawing.
     */
    @Override
    public final void render(RenderContext context) {
        drawCalls++;



        if (texture != null) texture.bind();

        EntityDescriptor.applyBlend(blendMode);


        GL11.glDrawElements(GL11.GL_TRIANGLES, indexBuffer);


        colorBuffer.disableAttributes();


        Texture3.unbind();

        texCoordBuffer.disableAttributes();


        vertexBuffer.disableAttributes();
	}

    /**
     * The same pass as accepts, reading fields directly, but it returns the number of indices
     * written instead of whether any were.
     */
    private int fillBuffersInternal(RenderContext context) {
        indexBuffer.rewind();
        indexBuffer.limit(indexBuffer.capacity());
                                int vertexOffset = 0;
                                int texCoordOffset = 0;
                                int colorOffset = 0;
                                short vertexIndexBase = 0;
                                short visibleCount = 0;
                                boolean vertexUpdate = false;
                                boolean texUpdate = false;
                                boolean colorUpdate = false;
                                boolean forceUpdate = (!dynamic || needsRebuild);
                                int indexOffset = 0;
                                Camera camera = Camera.getInstance();

                                for (int i1 = 0; i1 < sprites.size(); i1++) {
                                    Sprite sprite;
                                    int vertCount = (sprite = (Sprite) sprites.get(i1)).getVertexCount();
                                    int[] indices = sprite.getIndices();
                                    boolean inView = (sprite.isActive() && (sprite.isForceVisible() ||
                                            camera.getFrustum().overlapsSquare(sprite.getPosition(),
                                                    sprite.getBoundingRadius())));

                                    if (context.skipFow) inView &= sprite.isVisible();


                                    if (inView || needsRebuild) {
                                        sprite.refreshBuffers();
                                        ++renderedCount;
                                        vertexUpdate |= sprite.appendVertices(vertexOffset, vertexBuffer.data, forceUpdate);
                                        texUpdate |= sprite.setVertices(texCoordOffset, texCoordBuffer.data, forceUpdate);
                                        colorUpdate |= sprite.fillVertices(colorOffset, colorBuffer.data, forceUpdate);
                                        if (inView) {
                                            for (short s = 0; s < indices.length; s++)
                                                indexData[indexOffset++] = (short) (vertexIndexBase + indices[s]);
                                            visibleCount++;
                                        } else if (dynamic) visibleCount++;
                                    } else if (dynamic) visibleCount++;
                                    vertexOffset = visibleCount * vertCount << 1;
                                    texCoordOffset = visibleCount * vertCount << 1;
                                    colorOffset = visibleCount * vertCount << 2;
                                    vertexIndexBase = (short) (visibleCount * vertCount);
                                }


                                indexBuffer.put(indexData, 0, indexOffset);


                                indexBuffer.limit(indexBuffer.position());
                                int indexCount = indexBuffer.position();


                                indexBuffer.rewind();


                                if (indexCount > 0 || needsRebuild) {
                                    int reqCapacity = (vertexOffset / 2);
                                    boolean colorUpd = colorUpdate;
                                    boolean texUpd = texUpdate;
                                    boolean vertUpd = vertexUpdate;
                                    int countCopy = reqCapacity;
                                    vertexBuffer.bind(vertUpd, countCopy);

                                    if (texture != null) texCoordBuffer.bind(texUpd, countCopy);


                                    colorBuffer.bind(colorUpd, countCopy);
                                }


                                needsRebuild = false;

                                return indexCount;
	}

    /**
     * Binds the three buffers with the given change flags and passes indexCount as the count to
     * each; texture coordinates are skipped when there is no texture.
     */
    private void updateBuffers(int indexCount, boolean vertexUpdate, boolean texUpdate, boolean colorUpdate) {


        this.vertexBuffer.bind(vertexUpdate, indexCount);


        if (this.texture != null) this.texCoordBuffer.bind(texUpdate, indexCount);


        this.colorBuffer.bind(colorUpdate, indexCount);
    }
}
