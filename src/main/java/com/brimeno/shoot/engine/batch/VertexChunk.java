/*
 * Holds one chunk's coloured vertices until upload copies them into two GL buffers, one for
 * positions and one for colours, and then clears the lists. During a batch draw, bind registers
 * the chunk's slot with the shared BatchRenderer shader and wires both buffers to the shader's
 * attribute locations. The static unbind disables the same locations from the index alone. Chunk
 * index i uses pass indices 2i+1 and 2i+2, which leaves pass index 0 for the batch's own
 * positions.
 */
package com.brimeno.shoot.engine.batch;

import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

import static org.lwjgl.opengl.GL13.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL11.GL_FLOAT;

/** Sub-block of a VertexBatch */
public final class VertexChunk {
    
    /**
     * Value passed to the shader's addIndex on each bind; it is separate from the chunk's position
     * in the batch.
     */
    private int slot;

    /**
     * vertices and colors are parallel lists: addVertex appends to both, so entry n of each
     * describes the same vertex.
     */
    private List vertices;

    private List colors;

    private int vertexBuffer, colorBuffer;

    /**
     * There are thirteen units, so upload's unit argument must be 0 to 12 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] TEXTURE_UNITS = {GL_TEXTURE0, GL_TEXTURE1, GL_TEXTURE2,
        GL_TEXTURE3, GL_TEXTURE4, GL_TEXTURE5, GL_TEXTURE6, GL_TEXTURE7,
        GL_TEXTURE8, GL_TEXTURE9, GL_TEXTURE10, GL_TEXTURE11, GL_TEXTURE12,};

    public VertexChunk(int slot) {
        this.slot = slot;
        this.vertices = new ArrayList();
        this.colors = new ArrayList();
    }

    /**
     * Append a single coloured vertex to the buffer
     */
    public final void addVertex(Vector2f vertex, Color2 rgba) {
        vertices.add(vertex);
        colors.add(rgba);
    }

    /**
     * Copy current vertices and colors to the graphics card
     */
    public final void upload(int unit) {
        this.vertexBuffer = glGenBuffers();

        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
        glBufferData(GL_ARRAY_BUFFER, Geometry.toFloatBuffer((Vector2f[]) vertices.toArray(new Vector2f[vertices.size()])), GL_STATIC_DRAW);

        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glActiveTexture(TEXTURE_UNITS[unit]);

        vertices.clear();

        this.colorBuffer = glGenBuffers();
        glBindBuffer(GL_ARRAY_BUFFER, colorBuffer);

        glBufferData(GL_ARRAY_BUFFER, Geometry.toColorBuffer((Color2[]) colors.toArray(new Color2[colors.size()])), GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glActiveTexture(TEXTURE_UNITS[unit]);

        colors.clear();

    }

    /**
     * Prepares chunk for rendering
     */
    public final void bind(int index) {

        BatchRenderer.shader.addIndex(slot);

        // Index 0 maps to pass indices 1 and 2, and index 2 maps to 5 and 6; positions read 2
        // floats per vertex and colours read 4.
        int chunkIndex = 1 + (index << 1);


        int location;

        glEnableVertexAttribArray(location = BatchRenderer.shader.getPassIndex(chunkIndex));
        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
        glVertexAttribPointer(location, 2, GL_FLOAT, false, 0, 0);

        glEnableVertexAttribArray(location = BatchRenderer.shader.getPassIndex(chunkIndex + 1));
        glBindBuffer(GL_ARRAY_BUFFER, colorBuffer);
        glVertexAttribPointer(location, 4, GL_FLOAT, false, 0, 0);

        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }

    /**
     * Unbinds the chunk for rendering
     */
    public static void unbind(int index) {
        // Recomputes the same locations as bind from the index, so it must be called with the
        // index used there.
        int location, chunkIndex = 1 + (index << 1);

        glDisableVertexAttribArray(location = BatchRenderer.shader.getPassIndex(chunkIndex));
        glDisableVertexAttribArray(location = BatchRenderer.shader.getPassIndex(chunkIndex + 1));
    }

    /**
     * Each buffer is deleted only when upload has generated it, since both ids stay 0 until then.
     */
    public final void dispose() {
        if(vertexBuffer != 0) {
            glDeleteBuffers(vertexBuffer);
        }
        vertices.clear();
        if(colorBuffer != 0) {
            glDeleteBuffers(colorBuffer);
        }
        colors.clear();
    }
}
