/*
 * Batched render layer on level FLOOR_2 that collects TextEntity objects and turns their batch
 * items into batches in one step. accepts returns false until mergeEntities has run with at least
 * one entity, so the group renders nothing before the merge.
 */
package com.brimeno.shoot.engine.floors;

import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.engine.layer.batch.BatchedLayer;
import com.brimeno.shoot.model.entity.TextEntity;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;

import java.util.ArrayList;
import java.util.List;

public final class FloorGroup extends BatchedLayer {
    private List entities = new ArrayList();
    private boolean merged;

    public FloorGroup(String name) {
        super(name, LayerLevel.FLOOR_2, FowDrawType.BOTH);
    }

    public final void addEntity(TextEntity entity) {
        entities.add(entity);
    }

    public final void removeEntity(TextEntity entity) {
        entities.remove(entity);
    }

    @Override
    public final boolean accepts(RenderContext context) {
        return merged;
    }

    // Builds the batches from all added entities, then drops the entity list.
    public final void mergeEntities() {
        if (entities.size() > 0) {
            // Items of every other entity are appended to the list the first entity returns; with
            // no entities the method does nothing and the group stays unmerged.
            List entityCopy = ((TextEntity) entities.get(0)).getBatchItems();

            for (int i = 1; i < entities.size(); i++) {
                entityCopy.addAll(((TextEntity) entities.get(i)).getBatchItems());
            }

            buildBatches(entityCopy);
            // Entities added after this point are not part of the built batches.
            entities.clear();
            merged = true;
        }

    }
}
