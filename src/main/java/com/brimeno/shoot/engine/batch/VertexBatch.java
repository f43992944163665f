package com.brimeno.shoot.engine.batch;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL13.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;

/** VBO of vertices drawn together with its coloured chunks */
public final class VertexBatch {

    /** Vertices waiting to be uploaded */
    private List pendingVertices = new ArrayList();

    /**
     * One per slot of the shared shader; every entry must be created before upload(), draw() or
     * dispose(), which all dereference each element.
     */
    private VertexChunk[] chunks;

    /** Type of OpenGL primitives */
    private int mode;

    private String id;

    /**
     * Kept after upload so the buffer handed to glBufferData stays referenced by this batch.
     */
    private FloatBuffer vertexData;

    /**
     * GL buffer name; 0 means not uploaded yet, and dispose() skips deletion in that case.
     */
    private int vertexBuffer;
    /**
     * Taken from the pending list at upload time; draw() uses it as the glDrawArrays count.
     */
    private int vertexCount;



    /**
     * chunkCount fixes the array size; with 0 the batch never draws anything.
     */
    public VertexBatch(String id, int mode, int chunkCount) {
        this.chunks = new VertexChunk[chunkCount];
        this.mode = mode;
        this.id = id;
        this.vertexBuffer = 0;
        this.vertexCount = 0;
    }

    public final int getChunkCount() {
        return chunks.length;
    }

    private void createChunk(int index, int slot) {
        chunks[index] = new VertexChunk(slot);
    }

    /**
     * Append a single vertex to the batch
     */
    private void addVertex(Vector2f vertex) {
        pendingVertices.add(vertex);
    }

    /**
     * Append an array of vertices to the batch
     */
    private void addVertices(Vector2f[] vertices) {
        for(int i = 0; i < vertices.length; i++) {
            pendingVertices.add(vertices[i]);
        }
    }

    /**
     * Append vertices with the given color to a chunk
     */
    private void addChunkVertices(int chunk, Vector2f[] vertices, Color2 color) {
        for(int i = 0; i < vertices.length; i++) {
            chunks[chunk].addVertex(vertices[i], color);
        }
    }

    /**
     * Upload the pending vertices and all chunks to the graphics card.
     */
    public final void upload() {
        this.vertexBuffer = glGenBuffers();

        // Must be read before the list is cleared at the end of this method.
        this.vertexCount = pendingVertices.size();
        this.vertexData = Geometry.toFloatBuffer((Vector2f[])pendingVertices.toArray(
            new Vector2f[0]));
        // Unbinding afterwards leaves GL_ARRAY_BUFFER at 0 so later uploads start from a clean
        // binding.
        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
        glBufferData(GL_ARRAY_BUFFER, vertexData, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);

        // Each chunk gets its own index as texture unit, so chunkCount must not exceed the chunk
        // unit table size of 13.
        for(int i = 0; i < chunks.length; i++) {
            chunks[i].upload(i);
        }

        // Restore the default texture unit
        glActiveTexture(GL_TEXTURE0);

        // Clearing after the upload means a second upload() would create an empty buffer and set
        // vertexCount to 0.
        pendingVertices.clear();
    }

    private String getId() {
        return id;
    }

    /**
     * Draws the batch
     */
    public final void draw() {
        // A batch with no chunks is skipped entirely, even when it holds vertices.
        if(chunks.length>0) {
            int count = 0;
            int index;


            /*
             * Start a new set of chunks on the shared shader.
             */
            BatchRenderer.shader.reset();

            // Attribute location 0 stays in count for the vertex positions when the shader is off.
            if(BatchRenderer.shader.isEnabled()) {

                // Must be called before the chunks bind, since bind() looks up attribute locations
                // by pass index.
                BatchRenderer.shader.selectPass(chunks.length);

                /*
                 * Bind the buffers of every chunk to the shader.
                 */
                for(int i = 0; i < chunks.length; i++) {
                    chunks[i].bind(i);
                }
                // Sends the slots collected by each chunk's bind() call, so it must follow the
                // loop.
                BatchRenderer.shader.uploadIndices();

                // Pass index 0 is the batch's position attribute; chunks use 1..2n from bind().
                count = BatchRenderer.shader.getPassIndex(0);

            } else {
                // Without the shader, draw in the default colour with a white texture
                Color2 rgba = Color2.DEFAULT;
                // Full alpha of 1 on the default colour.
                rgba.apply(1f);

                GameEngine.getAssetReloader().loadOrCreate("/textures/core/white.png",null,null).bind();
            }


            glEnableVertexAttribArray(count);
            glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
            // Two floats per vertex, tightly packed, matching the Vector2f buffer from upload().
            glVertexAttribPointer(count, 2, GL_FLOAT, false, 0, 0);

            glDrawArrays(mode, 0, vertexCount);


            glBindBuffer(GL_ARRAY_BUFFER, 0);
            glDisableVertexAttribArray(count);

            /*
             * Cleanup - disable the chunk attributes in reverse order
             */
            if(BatchRenderer.shader.isEnabled()) {
                // Uses the same pass indices as bind(); the shader must still be enabled as it was
                // in the bind phase.
                for(index = chunks.length - 1; index >= 0; index--) {
                    VertexChunk.unbind(index);
                }
            } else {
                Texture3.unbind();
            }
        }
    }

    public final void dispose() {
        // Guards against deleting a buffer that was never generated.
        if(vertexBuffer != 0) {
            glDeleteBuffers(vertexBuffer);
        }
        for(int i=0;i<chunks.length;i++) {
            chunks[i].dispose();
        }
        pendingVertices.clear();
    }

}
