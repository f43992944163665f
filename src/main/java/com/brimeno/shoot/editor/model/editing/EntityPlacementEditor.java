/*
 * Keeps one current path item, which starts as a shared blank template, and points a PathTool at
 * it. Drags, button-0 keys, rotation steps and clicks are forwarded to that tool. A button-0 move
 * checks the candidate's bounds against each wall in the session's map and then asks the tool to
 * create an entity; when placement goes ahead, the created entity is selected in the controller.
 * Activation applies mask 0 and may register the item's light with the engine's lighting, and
 * deactivation unregisters it. The package-private placer is also read by the preview renderer,
 * which sets masks on it while drawing thumbnails.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertyBase;
import com.brimeno.shoot.editor.display.gui.entity.TexturePanel;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.autotile.AutoTileHost;
import com.brimeno.shoot.editor.model.autotile.IndexSink;
import com.brimeno.shoot.editor.model.autotile.PathTool;
import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.model.map.Wall;
import com.brimeno.shoot.util.gl.SpriteBatch2;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor model for placing path items. Placement and auto-tiling are
 * delegated to {@link PathTool}; a new item is only placed where its bounds
 * do not overlap an existing one.
 */
public final class EntityPlacementEditor extends BaseEditorModel implements AutoTileHost {

    /**
     * Read directly by EntityPreviewRenderer, which calls applyMask on it; null until init runs.
     */
    PathTool placer;
    /**
     * Template item created once in init; reset makes current this very object, so getTemplate and
     * getEntity then return the same instance.
     */
    private PathItem blank;
    /**
     * Item the placer targets: either the blank template or an entity passed to setEntity.
     */
    private PathItem current;
    private TexturePanel displayPanel;
    /**
     * Built with this editor so it can reach placer when rendering previews.
     */
    private EntityPreviewRenderer serializer = new EntityPreviewRenderer(this);

    @Override
    protected final void init() {
        // The placer must exist before reset, since reset calls applyEntity, which calls setTarget
        // on it.
        this.placer = new PathTool(this, false);
        this.blank = new PathItem();
        reset();
    }

    public final PathTool getPlacer() {
        return this.placer;
    }

    @Override
    public final void reset() {
        // Returns to the template and shows the view again, unlike setEntity, which hides it.
        this.current = this.blank;
        applyEntity(this.current);
        setVisible(true);
    }

    private PathItem getBlank2() {
        return this.blank;
    }

    private void setCurrent(PathItem wall) {
        this.current = wall;
        applyEntity(this.current);
        setVisible(false);
    }

    private void applyEntity(PathItem wall) {
        this.placer.setTarget(wall);
    }

    @Override
    protected final void onActivate() {
        super.onActivate();
        // Mask 0 is applied first; the item's light is added as a blocker only if the tool then
        // reports it applicable.
        if (isAutoEnabled()) {
            this.placer.applyMask(this.current, 0);
            if (this.placer.isApplicable()) {
                GameEngine.getLighting().addBlocker(this.current.getLight());
            }
        }
    }

    @Override
    protected final void onDeactivate() {
        super.onDeactivate();
        // Removes the current item's light whenever auto mode is on, whether or not onActivate
        // added it.
        if (isAutoEnabled()) {
            GameEngine.getLighting().removeBlocker(this.current.getLight());
        }
    }

    public final void addTo(SpriteBatch2 batch) {
        // The preview item is batched only while the tool reports it applicable.
        if (this.placer.isApplicable()) {
            batch.add(this.current);
        }
    }

    @Override
    public final EntityPropertyBase createView() {
        this.displayPanel = new TexturePanel(this);
        return this.displayPanel;
    }

    @Override
    public final IndexSink getIndexSink() {
        // Returns null until createView has built the panel.
        return this.displayPanel;
    }

    @Override
    public final void notifyMoved(float x, float y, int button) {
        super.notifyMoved(x, y, button);
        // Only button 0 triggers placement, and only when the tool accepts the current target.
        if (button != 0 || !this.placer.isApplicable()) {
            return;
        }

        // Placement only happens when the candidate's bounds overlap no
        // existing item's bounds.
        BoundingBox boundingBox = new BoundingBox();
        // The candidate box comes from the current item's corners; bumper is refitted to each wall
        // in turn.
        boundingBox.fitPoints(this.current.getCorners());
        EditorMap map = EditorSession.getInstance().getMap();
        BoundingBox bumper = new BoundingBox();
        List<PathItem> walls = map.getWalls();
        boolean overlapped = false;
        // With an empty wall list nothing overlaps, so placement goes ahead; the loop stops at the
        // first overlap.
        for (PathItem wall : walls) {
            PathItem each = wall;
            bumper.fitPoints(each.getCorners());
            if (boundingBox.overlapsExclusive(bumper)) {
                overlapped = true;
                break;
            }
        }
        // On overlap the tool is still called, with false. Otherwise it is called with true, and a
        // non-null result must be a Wall, or the cast throws. That result gets its shape updated
        // and becomes the controller's selection.
        if (overlapped) {
            this.placer.createEntity(false);
        } else {
            MapSprite wallEntity = this.placer.createEntity(true);
            if (wallEntity != null) {
                ((Wall) wallEntity).updateShape();
                EditorController.getInstance().setSelectedEntity(wallEntity);
            }
        }
    }

    /**
     * Same overlap test as notifyMoved, returning at the first hit. The result is false if any
     * wall's bounds overlap the candidate's, and true otherwise, including for an empty map.
     */
    private boolean canPlaceAt() {
        BoundingBox candidate = new BoundingBox();
        candidate.fitPoints(this.current.getCorners());
        EditorMap map = EditorSession.getInstance().getMap();
        BoundingBox existing = new BoundingBox();
        for (PathItem wall : map.getWalls()) {
            existing.fitPoints(wall.getCorners());
            if (candidate.overlapsExclusive(existing)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onKey(int button) {
        super.onKey(button);
        // Only button 0 ends the tool's drag; other buttons reach only the base class.
        if (button == 0) {
            this.placer.finishDrag();
        }
    }

    @Override
    public final void onDrag(float x, float y) {
        this.placer.dragTo(x, y);
    }

    // Removes every item that contains the given point.
    private void selectAt(float px, float py) {
        // Matches go into a list created only on the first hit. They are passed to erase after the
        // loop over the map's walls ends, not during it.
        EditorMap map = EditorSession.getInstance().getMap();
        List<PathItem> removals = null;
        Vector2f probe = new Vector2f(px, py);
        for (PathItem wall : map.getWalls()) {
            if (wall.containsPoint(probe)) {
                if (removals == null) {
                    removals = new ArrayList<>();
                }
                removals.add(wall);
            }
        }
        if (removals != null) {
            for (PathItem wall : removals) {
                erase(wall);
            }
        }
    }

    /**
     * Rotating left steps the tool to the next rotation and rotating right to the previous one;
     * each handler returns 0.15.
     */
    @Override
    public final float onRotateLeft() {
        super.onRotateLeft();
        this.placer.onRotateNext();
        return 0.15f;
    }

    @Override
    public final float onRotateRight() {
        super.onRotateRight();
        this.placer.onRotatePrev();
        return 0.15f;
    }

    /**
     * These two overrides step the tool's index rather than its rotation: next for left, previous
     * for right. Each also returns 0.15.
     */
    @Override
    public final float getLeftRotationLimit() {
        super.getLeftRotationLimit();
        this.placer.onIndexNext();
        return 0.15f;
    }

    @Override
    public final float getRightRotationLimit() {
        super.getRightRotationLimit();
        this.placer.onIndexPrev();
        return 0.15f;
    }

    @Override
    public final void onPointerMove(float x, float y) {
        // Every pointer move passes each wall under the pointer to erase through selectAt.
        selectAt(x, y);
    }

    private void erase(PathItem wall) {
        // Removal is delegated to the tool's onRemoved; selectAt and registerEntity both reach it.
        this.placer.onRemoved(wall);
    }

    private PathItem getCurrent() {
        return this.current;
    }

    @Override
    public final void onEntitySet(Entity entity) {
        // The cast throws ClassCastException for any entity that is not a PathItem; the same holds
        // in registerEntity and setEntity.
        PathItem wall = (PathItem) entity;
        this.placer.onEntityChanged(wall);
    }

    @Override
    protected final byte[] getPreviewImage() {
        // Encodes whichever item is current, template or set entity.
        return this.serializer.encode(this.current);
    }

    @Override
    public final void registerEntity(Entity entity) {
        // Registering an entity here erases it through the tool rather than adding it.
        erase((PathItem) entity);
    }

    @Override
    protected final Entity getEntity() {
        return this.current;
    }

    @Override
    public final void setEntity(Entity entity) {
        // Unlike reset, this hides the view after retargeting the tool.
        this.current = (PathItem) entity;
        applyEntity(this.current);
        setVisible(false);
    }

    @Override
    public final Entity getTemplate() {
        // Returns the template instance itself, which is also current after reset.
        return this.blank;
    }
}
