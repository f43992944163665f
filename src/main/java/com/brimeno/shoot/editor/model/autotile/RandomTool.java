/*
 * Places tiles whose texture part and rotation come from lists held on the TileEntity, picked
 * either at random or by stepping through the lists. createEntity puts a copy of the template on
 * the map and then picks new values for the template, ready for the next copy. The rotate and
 * index hooks step forward or back through the lists. A chosen variant is set straight on the
 * entity, while a chosen rotation goes to the host's IndexSink.
 */
package com.brimeno.shoot.editor.model.autotile;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.util.math.MathUtil;

/**
 * Tile editing tool for adding random / base tiles.
 * Supports randomised selection across multiple texture variants.
 */
public final class RandomTool extends BrushTool {

    private TileEntity tileEntity;

    public RandomTool(AutoTileHost host) {
        super(host);
    }

    @Override
    public final boolean isApplicable() {
        // Needs at least one texture part; the rotation list is not checked here.
        if ((tileEntity.getTexture() == null) || tileEntity.getTexParts().length <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public final void setTarget(MapSprite t) {
        super.setTarget(t);
        this.tileEntity = (TileEntity) t;
    }

    @Override
    public final void declareProperties(MapSprite tile) {
        tile.declareProperty("texParts");
        tile.declareProperty("randParts");
        tile.declareProperty("texRotations");
        tile.declareProperty("randRotate");
    }

    @Override
    public final MapSprite createEntity(boolean makeCopy) {
        super.createEntity(makeCopy);
        MapSprite ins = null;
        if (makeCopy) {
            ins = tileEntity.createCopy();
            ins.addToMap(EditorSession.getInstance().getMap());
            boolean randomIndex = tileEntity.isRandParts();
            boolean randomRotation = tileEntity.isRandRotate();
            // The change is made to the template, not to the copy just placed, so the placed copy
            // keeps its values and the next copy gets new ones.
            applyChanges(randomIndex, randomRotation, false);
        }
        return ins;
    }

    private void applyChanges(boolean randomIndex, boolean randomRotation, boolean forward) {
        applyChange(randomIndex, randomRotation, false, false);
    }

    /**
     * step forces a sequential pick even when random mode is on; forward sets the direction of
     * that step.
     */
    private void applyChange(boolean randomIndex, boolean randomRotation, boolean forward, boolean step) {
        if (randomIndex) {
            if (tileEntity.isRandParts() && !step) {
                tileEntity.setVariant(pickRandomValue(tileEntity.getTexParts(), tileEntity.getTextureIndex()));
            } else {
                tileEntity.setVariant(pickNextValue(tileEntity.getTexParts(), tileEntity.getTextureIndex(), forward));
            }
        }
        if (randomRotation) {
            if (tileEntity.isRandRotate() && !step) {
                // A rotation is not set on the entity directly but sent through the host's index
                // sink.
                this.host.getIndexSink().setIndex(pickRandomValue(tileEntity.getTexRotations(), tileEntity.getRotation()));
            } else {
                this.host.getIndexSink().setIndex(pickNextValue(tileEntity.getTexRotations(), tileEntity.getRotation(), forward));
            }
        }
    }

    private static int pickRandomValue(int[] array, int excludeOld) {
        // With one element that element is returned. Otherwise picks repeat until the value
        // differs from the current one, so with {3,5,7} and a current value of 5, only 3 or 7 can
        // come back.
        if (array.length <= 1) {
            return array[MathUtil.randomInt(array.length)];
        }
        int newIndex;
        do {
            newIndex = MathUtil.randomInt(array.length);
        } while ((array[newIndex] == excludeOld));
        return array[newIndex];
    }

    private static int pickNextValue(int[] array, int current, boolean forward) {
        // Keeps the last index that matches; if nothing matches it stays -1, so forward gives the
        // first element and backward gives the last.
        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == current) {
                index = i;
            }
        }
        if (forward) {
            // Wraps around. With {3,5,7}, stepping forward from 7 gives 3 and stepping back from 3
            // gives 7.
            index = (index + 1) % array.length;
        } else {
            index -= 1;
            if (index < 0) {
                index = array.length - 1;
            }
        }
        return array[index];
    }

    @Override
    public final void onRotateNext() {
        // These four hooks always step through the lists one at a time, whatever the random flags
        // say.
        applyChange(false, true, true, true);
    }

    @Override
    public final void onRotatePrev() {
        applyChange(false, true, false, true);
    }

    @Override
    public final void onIndexNext() {
        applyChange(true, false, true, true);
    }

    @Override
    public final void onIndexPrev() {
        applyChange(true, false, false, true);
    }

    @Override
    public final void onTileChanged(TextureItem tex) {
        // A new texture resets the part list to the entity's current texture index alone.
        tileEntity.setTexParts(new int[]{tileEntity.getTextureIndex()});
    }

    @Override
    public final void onRemoved(MapSprite sprite) {
        sprite.removeFromMap(EditorSession.getInstance().getMap());
        EditorController.getInstance().removeEntity(sprite);
    }

    @Override
    public final void onFlipX(MapSprite sprite) {
        // Flipping toggles the sprite's own flag, so flipping twice restores it.
        sprite.setFlipX(!sprite.isFlipX());
    }

    @Override
    public final void onFlipY(MapSprite sprite) {
        sprite.setFlipY(!sprite.isFlipY());
    }
}
