package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Renders a thumbnail of a path item by drawing it five times at offset
 * positions, each with a different auto-tile mask, then restoring the
 * item's position and mask.
 */
final class EntityPreviewRenderer extends ThumbnailRenderer {
    private PathItem entity;
    private EntityPlacementEditor owner;

    EntityPreviewRenderer(EntityPlacementEditor owner) {
        this.owner = owner;
    }

    public final byte[] encode(PathItem entity) {
        this.entity = entity;
        Point2 gridSize = entity.getSize();
        // Thumbnail width and height are 1.5 grid sizes, as render() draws half a grid to each
        // side; a 64x64 grid gives 96 by 96.
        Vector2f origin = new Vector2f(gridSize.x * 0.5f * 3.0f, gridSize.y * 0.5f * 3.0f);
        return renderThumbnail(entity.getPosition(), origin);
    }

    @Override
    protected final void render() {
        // Saved so the item's own mask is reapplied after the five preview masks.
        int currentBits = this.entity.getBits();
        Vector2f original = new Vector2f(this.entity.getPosition());

        // Five draws with masks 1, 6, 10, 9 and 4 at offsets of half the grid height; the x and y
        // offsets both use the grid's y size.
        this.entity.setPosition(original.x - this.entity.getGridSize().y * 0.5f,
                                 original.y - this.entity.getGridSize().y * 0.5f);
        this.owner.placer.applyMask(this.entity, 1);
        this.entity.draw();

        this.entity.setPosition(original.x - this.entity.getGridSize().y * 0.5f, original.y);
        this.owner.placer.applyMask(this.entity, 6);
        this.entity.draw();

        this.entity.setPosition(original.x, original.y);
        this.owner.placer.applyMask(this.entity, 10);
        this.entity.draw();

        this.entity.setPosition(original.x + this.entity.getGridSize().y * 0.5f, original.y);
        this.owner.placer.applyMask(this.entity, 9);
        this.entity.draw();

        this.entity.setPosition(original.x + this.entity.getGridSize().y * 0.5f,
                                 original.y + this.entity.getGridSize().y * 0.5f);
        this.owner.placer.applyMask(this.entity, 4);
        this.entity.draw();

        // Restore the entity's original position and bit mask.
        this.entity.setPosition(original.x, original.y);
        this.owner.placer.applyMask(this.entity, currentBits);
    }
}
