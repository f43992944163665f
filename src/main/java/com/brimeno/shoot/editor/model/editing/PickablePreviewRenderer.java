package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Renders a thumbnail of a pickable entity. The entity is moved to a fixed
 * spot and activated while the floor-to-walls layers are drawn; its position
 * and active flag are restored afterwards.
 */
final class PickablePreviewRenderer extends ThumbnailRenderer {
    private PickableEntity entity;
    private HealthPickupEditor owner;
    // Position the entity is moved to while the thumbnail is rendered.
    private Vector2f offset = new Vector2f(2000.0f, 2000.0f);

    PickablePreviewRenderer(HealthPickupEditor owner) {
    }

    public final byte[] capture(PickableEntity entity) {
        this.entity = entity;
        // Thumbnail covers the entity's width and height.
        Vector2f size = new Vector2f(entity.getWidth(), entity.getHeight());
        // The capture area starts at the fixed offset the entity is moved to in render, sized to
        // the entity.
        return renderThumbnail(this.offset, size);
    }

    @Override
    protected final void render() {
        boolean wasActive = this.entity.isActive();
        // Copied before moving so the restore below does not follow the entity's own position
        // object.
        Vector2f original = new Vector2f(this.entity.getPosition());
        this.entity.setPosition2(this.offset);
        // Forced active for the draw so the thumbnail shows the entity even when the editor has it
        // inactive; the earlier flag is put back after drawing.
        this.entity.setActive(true);
        // Only the layers from floor up to walls are drawn, so the thumbnail holds nothing above
        // the wall layer.
        LayerManager.getInstance().drawBounds(LayerLevel.FLOOR.getLevel(), LayerLevel.WALLS.getLevel());
        // Position and active flag are restored in this order; an exception from the draw call
        // would leave the entity at the offset.
        this.entity.setPosition2(original);
        this.entity.setActive(wasActive);
    }
}
