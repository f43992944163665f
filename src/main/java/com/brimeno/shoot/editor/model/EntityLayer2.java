package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.model.entity.TextEntity;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.util.gl.SpriteBatch2;

import java.util.ArrayList;
import java.util.List;

/**
 * A Drawable2 which display a collection of entities
 */
public final class EntityLayer2 extends Drawable2 {

    /**
     * The array of entities to draw
     */
    private List entities = new ArrayList();
    /**
     * Main vertex buffer for quads + atlas rendering
     */
    private SpriteBatch2 entityBatch = new SpriteBatch2(
            500, 7);

    /**
     * Build a collection of entities
     */
    public EntityLayer2(String name) {
        // Always drawn at FLOOR_2 level, and in both fog-of-war modes.
        super(name, LayerLevel.FLOOR_2, FowDrawType.BOTH);
    }

    /**
     * Add a new entity in the renderer
     */
    public void addEntity(TextEntity l) {
        // Duplicates are not checked, so adding the same sprite twice draws it twice.
        entities.add(l);
    }

    /**
     * Remove an entity from the renderer
     */
    public void removeEntity(TextEntity l) {
        entities.remove(l);
    }

    /**
     * Dispose buffers and lists reference
     */
    @Override
    public void dispose() {
        // The batch is disposed along with the list, so this layer cannot render again afterwards.
        entities.clear();
        entityBatch.dispose();
    }

    /**
     * Renders all entities to the screen
     */
    @Override
    public void render(RenderContext rs) {

        // start vertex buffer
        entityBatch.start();

        // display selected entities
        for (int i = 0; i < entities.size(); i++) {
            // Entities are drawn in insertion order, so later sprites appear on top.
            TextEntity l = (TextEntity) entities
                    .get(i);
            l.drawInto(entityBatch);
        }

        // render all remaining geometry
        entityBatch.end();

    }

    /**
     * Skipping empty layers avoids starting and ending an unused batch.
     */
    @Override
    public boolean accepts(RenderContext renderSettings) {
        // only render when there's at least some entities
        if (entities.size() > 0) {
            return true;
        }
        return false;
    }

}
