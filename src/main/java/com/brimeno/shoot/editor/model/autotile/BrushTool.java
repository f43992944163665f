/*
 * Base for the editor's tile tools. It holds the sprite being placed, the host to notify, and a
 * TileCursor that snaps mouse positions to map cells. Callers set a target first. createEntity
 * then activates the cursor, dragTo moves the target and fires the onMoved hook, and finishDrag
 * deactivates the cursor. The other hooks do nothing here and are left for subclasses to override.
 */
package com.brimeno.shoot.editor.model.autotile;

import com.brimeno.shoot.display.gui.TileCursor;
import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Base class for tile editing tools.
 */
public abstract class BrushTool {

    /**
     * dragTo reads this directly, so setTarget must run before any drag.
     */
    protected MapSprite target;
    protected AutoTileHost host;
    private TileCursor snapper;

    public BrushTool(AutoTileHost host) {
        this.host = host;
        // The cursor starts with no map and gets the sprite later through setTarget.
        this.snapper = new TileCursor(null);
    }

    public void setTarget(MapSprite t) {
        target = t;
        snapper.setMap(t);
    }

    public void declareProperties(MapSprite template) {
    }

    public void onEntityChanged(Entity entity) {
    }

    public abstract boolean isApplicable();

    public void onTileChanged(TextureItem tex) {
    }

    /**
     * The makeCopy flag goes only to the cursor; the base returns null and subclasses supply the
     * placed sprite.
     */
    public MapSprite createEntity(boolean makeCopy) {
        snapper.activate(makeCopy);
        return null;
    }

    public final void finishDrag() {
        snapper.deactivate();
    }

    /**
     * Returns true whenever the snapped position changed, even if isApplicable rejects the move
     * and no hook runs.
     */
    public boolean dragTo(float mouseX, float mouseY) {
        Vector2f pos = snapper.computeCell(mouseX, mouseY);
        int oldX = target.getPosition2().x;
        int oldY = target.getPosition2().y;
        target.setPosition(pos.x, pos.y);
        // The position is compared after setPosition, so a drag that snaps to the same cell
        // returns false with no side effects.
        if ((oldX != target.getPosition2().x) || (oldY != target.getPosition2().y)) {
            if (isApplicable()) {
                onMoved();
                // The host hears about a move only while the cursor is active and reports a
                // placeable cell, and the direction is always 0.
                if (snapper.isActive() && snapper.isPlaceable()) {
                    host.notifyMoved(pos.x, pos.y, 0);
                }
            }
            return true;
        }
        return false;
    }

    protected void onMoved() {
    }

    public void onRotateNext() {
    }

    public void onRotatePrev() {
    }

    public void onIndexNext() {
    }

    public void onIndexPrev() {
    }

    public void onRemoved(MapSprite entity) {
    }

    public void onFlipX(MapSprite sprite) {
    }

    public void onFlipY(MapSprite sprite) {
    }
}
