/*
 * Collects renderables into three client-side float arrays (positions, texture coordinates and
 * colors) and draws them in GL_QUADS mode with one glDrawArrays call. A draw happens when the
 * texture changes, when the vertex count reaches capacity, or when end() runs. Calls go start(),
 * then any number of add(), then end(); dispose() releases the three buffers.
 */
package com.brimeno.shoot.util.gl;

import static org.lwjgl.opengl.GL11.GL_QUADS;
import static org.lwjgl.opengl.GL11.glDrawArrays;

import com.brimeno.shoot.engine.entity.contract.Renderable;
import com.brimeno.shoot.resources.texture.Texture3;

/**
 * Client-side vertex batcher: accumulates renderables of the same texture
 * and emits a single {@code glDrawArrays} per flush.
 * Capacity is fixed (2000 elements), no auto-grow.
 */
public final class SpriteBatch2 {

	private FloatGLBuffer positionBuffer;
    private FloatGLBuffer texCoordBuffer;
    private FloatGLBuffer colorBuffer;
    private int primitiveMode = GL_QUADS;
    private int texture;
    /**
     * Vertices written since the last flush; positions and texture coordinates start at count * 2
     * floats, and colors at count * 4.
     */
    private int count;
    private int capacity = 0;

    public SpriteBatch2(final int width, final int height) {
        this.capacity = 2000;
        this.positionBuffer = new FloatGLBuffer(false, GLBufferType.VERTEX);
        this.texCoordBuffer = new FloatGLBuffer(false, GLBufferType.TEXTURE_COORD);
        this.colorBuffer = new FloatGLBuffer(false, GLBufferType.COLOR);
        this.positionBuffer.allocate(this.capacity);
        this.texCoordBuffer.allocate(this.capacity);
        this.colorBuffer.allocate(this.capacity);
    }

    public void start() {
        this.count = 0;
        // -1 marks that no texture has been seen yet, so the first add never triggers a flush.
        this.texture = -1;
    }

    public void add(final Renderable renderableElement) {
        // A change of texture forces a flush, since one draw call binds one texture.
        if (this.texture != -1 && this.texture != renderableElement.getTextureId()) {
            this.flush(false);
        }
        final int nbVertices = renderableElement.getVertexCount();
        renderableElement.appendVertices(this.count * 2, this.positionBuffer.data, true);
        renderableElement.setVertices(this.count * 2, this.texCoordBuffer.data, true);
        // Example: after three quads (12 vertices), the next element writes positions from index
        // 24 and colors from index 48.
        renderableElement.fillVertices(this.count * 4, this.colorBuffer.data, true);
        this.texture = renderableElement.getTextureId();
        this.count += nbVertices;
        if (this.count >= this.capacity) {
            this.flush(false);
        }
    }

    private void flush(final boolean clearArrays) {
        if (this.count == 0) {
            return;
        }
        this.positionBuffer.bind(true, this.count);
        this.texCoordBuffer.bind(true, this.count);
        this.colorBuffer.bind(true, this.count);
        Texture3.bind(this.texture);
        // Blend caches its state, so repeating this on every flush makes no GL call when default
        // blending is already set.
        Blend.applyDefault();
        glDrawArrays(this.primitiveMode, 0, this.count);
        // Only end() passes true; flushes in the middle of a batch leave the arrays enabled for
        // the next draw.
        if (clearArrays) {
            this.positionBuffer.disableAttributes();
            this.texCoordBuffer.disableAttributes();
            this.colorBuffer.disableAttributes();
        }
        this.count = 0;
        // Reset to -1 so the element added after a flush starts a new run without forcing another
        // flush.
        this.texture = -1;
    }

    public void end() {
        this.flush(true);
    }

    public void dispose() {
        this.positionBuffer.dispose();
        this.texCoordBuffer.dispose();
        this.colorBuffer.dispose();
    }
}
