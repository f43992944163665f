/*
 * Copies a batch of quads into three static float buffers at construction, one each for positions,
 * texture coordinates and colors, and uploads them once. draw rebinds the buffers, binds the
 * stored texture id, applies the default blend and issues a single quad draw call before disabling
 * the attributes again; dispose releases the buffers.
 */
package com.brimeno.shoot.engine.batch2;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.resources.texture.Texture3;
import com.brimeno.shoot.util.gl.GLBufferType;
import com.brimeno.shoot.util.gl.VBODrawType;
import com.brimeno.shoot.util.gl.FloatGLBuffer;

import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * Vertex, texture coordinate and color buffers for quads that share one texture.
 * 
 */
public final class SpriteMesh
{
    
    /**
     * Each SpriteGeometry becomes one quad, so buffer sizes and the draw count are this value
     * times the quad count.
     */
    private static final int VERTICES_PER_QUAD = 4;

    private FloatGLBuffer vertexBuffer;
    private FloatGLBuffer texCoordBuffer;
    private FloatGLBuffer colorBuffer;
    private int textureId;
    private int quadCount;

    public SpriteMesh(List geometries, int textureId)
    {
        // SpriteBatch passes the layer number here, and draw binds it as the texture id.
        this.textureId = textureId;
        this.quadCount = geometries.size();
        
        vertexBuffer = new FloatGLBuffer(true, GLBufferType.VERTEX);
        texCoordBuffer = new FloatGLBuffer(true, GLBufferType.TEXTURE_COORD);
        colorBuffer = new FloatGLBuffer(true, GLBufferType.COLOR);
        
        vertexBuffer.setDrawType(VBODrawType.STATIC_DRAW);
        texCoordBuffer.setDrawType(VBODrawType.STATIC_DRAW);
        colorBuffer.setDrawType(VBODrawType.STATIC_DRAW);
        
        vertexBuffer.allocate(VERTICES_PER_QUAD * quadCount);
        texCoordBuffer.allocate(VERTICES_PER_QUAD * quadCount);
        colorBuffer.allocate(VERTICES_PER_QUAD * quadCount);
        
        for(int i = 0; i < geometries.size(); i++)
        {
            SpriteGeometry geo = (SpriteGeometry) geometries.get(i);
            // Positions and texture coordinates take two floats per vertex, so quad i starts at
            // i*4*2; for i = 2 that is float 16, and corner j = 3 stores x at 22 and y at 23.
            int vertexData = ((i * VERTICES_PER_QUAD) << 1);
            int texCoordData = ((i * VERTICES_PER_QUAD) << 1);
            // Colors take four floats per vertex, so quad 2 starts at float 32.
            int colorData = ((i * VERTICES_PER_QUAD) << 2);
            
            for(int j = 0; j < geo.vertices.length; j++)
            {
                vertexBuffer.data[vertexData + (j << 1)] = geo.vertices[j].x;
                vertexBuffer.data[vertexData + (j << 1) + 1] = geo.vertices[j].y;
            }
            
            for(int j = 0; j < geo.texCoords.length; j++)
            {
                texCoordBuffer.data[texCoordData + (j << 1)] = geo.texCoords[j].x;
                texCoordBuffer.data[texCoordData + (j << 1) + 1] = geo.texCoords[j].y;
            }
            
            // The quad's single color is repeated for each vertex so the color array lines up with
            // the positions.
            for(int j = 0; j < geo.vertices.length; j++)
            {
                colorBuffer.data[colorData + (j << 2)] = geo.color.r;
                colorBuffer.data[colorData + (j << 2) + 1] = geo.color.g;
                colorBuffer.data[colorData + (j << 2) + 2] = geo.color.b;
                colorBuffer.data[colorData + (j << 2) + 3] = geo.color.a;
            }
        }
        
        vertexBuffer.bind(true, VERTICES_PER_QUAD * quadCount);
        texCoordBuffer.bind(true, VERTICES_PER_QUAD * quadCount);
        colorBuffer.bind(true, VERTICES_PER_QUAD * quadCount);
    }

    public final void draw()
    {
        vertexBuffer.bind(false, VERTICES_PER_QUAD * quadCount);
        texCoordBuffer.bind(false, VERTICES_PER_QUAD * quadCount);
        colorBuffer.bind(false, VERTICES_PER_QUAD * quadCount);

        Texture3.bind(textureId);

        EntityDescriptor.applyDefaultBlend();

        // With no quads the vertex count is zero and nothing is drawn.
        GL11.glDrawArrays(GL11.GL_QUADS, 0, VERTICES_PER_QUAD * quadCount);

        colorBuffer.disableAttributes();
        texCoordBuffer.disableAttributes();
        vertexBuffer.disableAttributes();
    }

    public final void dispose()
    {
        vertexBuffer.dispose();
        texCoordBuffer.dispose();
        colorBuffer.dispose();
    }
}
