/*
 * Groups vertex batches by name, uploads them to the graphics card and draws them through one
 * static PassChain that every instance shares. upload must run before render, because it creates
 * the shared shader when none exists and sizes its pass count to the largest chunk count. render
 * draws each batch in list order and adds to a static draw total. dispose frees the batches and
 * the shared shader, so the next upload builds a new one.
 */
package com.brimeno.shoot.engine.batch;

import com.brimeno.shoot.editor.model.palette.EntityDescriptor;
import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.gl.PassChain;
import com.brimeno.shoot.model.gl.ShaderProgram;
import com.brimeno.shoot.resources.texture.Texture3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.lwjgl.opengl.GL11.*;

/**
 * Layer that draws its vertex batches with a shared shader.
 */
public final class BatchRenderer extends Drawable2 {

    /**
     * Number of batches drawn
     */
    public static int drawCount = 0;

    /**
     * Shader shared by all batches.
     */
    public static PassChain shader = null;


    /**
     * Keeps insertion order for upload and draw; batchesById holds the same batch objects keyed by
     * name.
     */
    private List batches = new ArrayList();


    private HashMap batchesById = new HashMap();

    private int mode;
    private String id;

    private BatchRenderer(String id, LayerLevel level, int mode) {
        super(id, level, FowDrawType.BOTH);
        this.mode = mode;
        this.id = id;
    }

    private VertexBatch getBatch(String chunkIdString) {
        return (VertexBatch) batchesById.get(chunkIdString);
    }

    private VertexBatch createBatch(String name, int chunkCount) {
        VertexBatch result = new VertexBatch(name, mode, chunkCount);

        batchesById.put(name, result);
        batches.add(result);

        return result;
    }

    private void upload() {

        // Starts at 1 so a renderer with no batches, or only chunkless ones, still asks for one
        // pass; batches with 2 and 3 chunks give 3.
        int greatestChunkCount = 1;

        for(int i = 0; i < batches.size(); i++) {
            VertexBatch batch = (VertexBatch) batches.get(i);
            batch.upload();
            greatestChunkCount = Math.max(greatestChunkCount, batch.getChunkCount());
        }

        // The shader is shared, so only an upload that finds it null sets its pass count; later
        // uploads keep the existing size.
        if(shader == null) {
            shader = new PassChain();
            shader.setPassCount(greatestChunkCount);
            shader.init();
        }
    }

    @Override
    public final boolean accepts(RenderContext context) {
        // Only a renderer holding at least one batch is drawn.
        if(batches.size() > 0) return true;
        return false;
    }


    @Override
    public final void render(RenderContext context) {

        EntityDescriptor.applyDefaultBlend();

        // The shared shader is used only when no other ShaderProgram is active; otherwise each
        // batch draws in the default colour with a white texture.
        shader.setEnabled(!ShaderProgram.isAnyActive());


        /*
         * Disable the client-side vertex arrays
         */
        glDisableClientState(GL_COLOR_ARRAY);
        glDisableClientState(GL_TEXTURE_COORD_ARRAY);
        glDisableClientState(GL_VERTEX_ARRAY);

        for(int i = 0; i < batches.size(); i++) {
            ((VertexBatch) batches.get(i)).draw();
            drawCount++;
        }

        shader.unbind();

        /*
         * Final cleanup
         */
        Texture3.unbind();
        Texture3.invalidateBinding();
        EntityDescriptor.reset();
    }

    @Override
    public final void dispose() {
        for(VertexBatch batch : (List<VertexBatch>) batches) {
            batch.dispose();
        }
        batches.clear();
        batchesById.clear();
        // The counter and the shader are static, so resetting them here affects every
        // BatchRenderer.
        drawCount = 0;
        if(shader != null) {
            shader.dispose();
            shader = null;
        }
    }

    @Override
    public final String getId() {
        return id;
    }

}
