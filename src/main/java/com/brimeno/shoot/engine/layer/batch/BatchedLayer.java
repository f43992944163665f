package com.brimeno.shoot.engine.layer.batch;

import com.brimeno.shoot.engine.entity.contract.Renderable;
import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.util.gl.SpriteBatch2;

import java.util.ArrayList;
import java.util.List;

/**
 * A Drawable2 that draws a fixed set of renderable items, built once by the subclass, through one
 * sprite batch.
 */
public abstract class BatchedLayer extends Drawable2 {

    /**
     * Items drawn, in the order they were given.
     */
    private List items = new ArrayList();

    /**
     * The batch is created with the layer and released only in dispose.
     */
    private SpriteBatch2 batch = new SpriteBatch2(500, 7);

    protected BatchedLayer(String id, LayerLevel layerLevel, FowDrawType fowDrawType) {
        super(id, layerLevel, fowDrawType);
    }

    /**
     * Replaces the items drawn by this layer.
     * @param renderables The Renderable items to draw.
     */
    protected final void buildBatches(List renderables) {
        // The items are copied into this layer's own list, so later changes to the caller's list
        // do not change what is drawn. A null argument throws.
        items.clear();
        items.addAll(renderables);
    }

    @Override
    public void render(RenderContext context) {
        batch.start();
        // Visibility is checked every frame, so hidden items stay in the list and come back
        // without a rebuild.
        for (int i = 0; i < items.size(); i++) {
            Renderable item = (Renderable) items.get(i);
            if (item.isVisible()) {
                batch.add(item);
            }
        }
        batch.end();
    }

    @Override
    public void dispose() {
        items.clear();
        // After dispose, items is empty.
        batch.dispose();
    }
}
