/*
 * Joins path tiles to their orthogonal neighbours. Each TileData keeps a four-bit connection mask
 * and shows the variant stored for that mask. connectNeighbors finds adjacent tiles through
 * findNeighbors, adds the reciprocal bit to each neighbour and gives the centre the combined mask;
 * disconnectNeighbors clears those reciprocal bits. Both go through applyMask, which ignores an
 * unchanged mask and otherwise draws a weighted-random item from that mask's slot. Drags, copies,
 * flips, removals and texture changes all go through these methods, and the strict flag chooses
 * which map list counts as neighbours.
 */
package com.brimeno.shoot.editor.model.autotile;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.slots.grid.Item;
import com.brimeno.shoot.editor.model.slots.grid.Slot;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Point2;

import java.util.List;

/**
 * 4-bit auto-tiling tool for path tiles.
 * <p>
 * Uses a bitmask (bit 0=bottom, 1=left, 2=top, 3=right)
 * to determine which of the 16 path patterns to apply.
 */
public final class PathTool extends BrushTool {

    /**
     * Single-bit flags, so any mix of connections fits in a value from 0 to 15, which is also the
     * slot index used by applyMask.
     */
    private static int BIT_BOTTOM = 1;
    private static int BIT_LEFT = 2;
    private static int BIT_TOP = 4;
    private static int BIT_RIGHT = 8;
    /**
     * The same object as target, cast to TileData by setTarget.
     */
    private TileData tile;

    /**
     * Holds the list findNeighbors scanned most recently; every call replaces it.
     */
    private List neighbors;
    /**
     * When set, neighbours come from the floor-light list for edge tiles or from the floor list
     * otherwise, instead of from all tiles.
     */
    private boolean strict;

    public PathTool(AutoTileHost host, boolean strict) {
        super(host);
        this.strict = strict;
    }

    @Override
    public final boolean isApplicable() {
        // Also requires setTarget first, since both the target and its TileData view are
        // dereferenced.
        return (target.getTexture() != null)
                && tile.getTileData().isValid();
    }

    @Override
    public final void setTarget(MapSprite t) {
        super.setTarget(t);
        this.tile = (TileData) t;
    }

    @Override
    public final void declareProperties(MapSprite tile) {
        tile.declareProperty(TileData.PATH_CONF_KEY);
        tile.declareProperty(TileData.ELEM_INDEX_KEY);
    }

    @Override
    public final MapSprite createEntity(boolean makeCopy) {
        super.createEntity(makeCopy);
        MapSprite copy = null;
        if (makeCopy) {
            copy = target.copy();
            // The copy is joined at its own position, so both it and the tiles next to it get
            // updated masks.
            connectNeighbors((TileData) copy);
            copy.addToMap(EditorSession.getInstance().getMap());
        }
        return copy;
    }

    @Override
    public final boolean dragTo(float my, float my2) {
        // With auto mode on the move is plain; otherwise the tile is unlinked at its old cell and
        // relinked at its new one.
        if (host.isAutoEnabled()) {
            return super.dragTo(my, my2);
        }
        disconnectNeighbors(tile);
        boolean res = super.dragTo(my, my2);
        connectNeighbors(tile);
        return res;
    }

    @Override
    public final void onEntityChanged(Entity tile) {
        connectNeighbors((TileData) tile);
    }

    private void connectNeighbors(TileData centerTile) {

        // Example: neighbours found in slots 0 and 2 give the centre mask 1 | 4 = 5.
        int mask = 0;
        TileData[] neighbors = findNeighbors(centerTile);
        if (neighbors[0] != null) {  //an adjacent tile to the bottom
            mask |= BIT_BOTTOM;
            // OR keeps the neighbour's other connections. If the bit is already set, applyMask
            // sees the same mask and leaves the neighbour as it is.
            applyMask(neighbors[0], neighbors[0].getBits() | BIT_TOP);
        }
        if (neighbors[1] != null) {  //left
            mask |= BIT_LEFT;
            applyMask(neighbors[1], neighbors[1].getBits() | BIT_RIGHT);
        }
        if (neighbors[2] != null) {  //top
            mask |= BIT_TOP;
            applyMask(neighbors[2], neighbors[2].getBits() | BIT_BOTTOM);
        }
        if (neighbors[3] != null) {  //right
            mask |= BIT_RIGHT;
            applyMask(neighbors[3], neighbors[3].getBits() | BIT_LEFT);
        }
        applyMask(centerTile, mask);
    }

    /**
     * Search for neighboring tiles
     *
     * @return a neighboring tileElements array
     */
    private TileData[] findNeighbors(TileData centerTile) {

        // Slots by offset: 0 is one tile height along +y, 1 is one width along +x, 2 is one height
        // along -y and 3 is one width along -x. A slot with no match stays null.
        TileData[] neighborTiles = new TileData[4];
        Point2 centerPos = centerTile.getPosition2();
        Point2 tileSize = centerTile.getSize();
        if (strict) {
            if (centerTile.isEdgeTile()) {
                this.neighbors = EditorSession.getInstance().getMap().getFloorLightEntities();
            } else {
                this.neighbors = EditorSession.getInstance().getMap().getFloorEntities();
            }
        } else {
            this.neighbors = EditorSession.getInstance().getMap().getAllTiles();
        }
        // A later match for the same offset overwrites an earlier one in the slot.
        for (TileData neighbor : (List<TileData>) this.neighbors) {
            if (neighbor.isNeighborOf(centerTile)) {
                Point2 pos = neighbor.getPosition2();
                if (pos.x == centerPos.x && pos.y == centerPos.y + tileSize.y) {
                    neighborTiles[0] = neighbor;
                }
                if (pos.x == centerPos.x + tileSize.x && pos.y == centerPos.y) {
                    neighborTiles[1] = neighbor;
                }
                if (pos.x == centerPos.x && pos.y == centerPos.y - tileSize.y) {
                    neighborTiles[2] = neighbor;
                }
                if (pos.x == centerPos.x - tileSize.x && pos.y == centerPos.y) {
                    neighborTiles[3] = neighbor;
                }
            }
        }
        return neighborTiles;
    }

    public final void applyMask(TileData tileData, int bits) {
        // An unchanged mask returns early, so reapplying it never re-rolls the variant.
        if (tileData.getBits() == bits) {
            return;
        }
        tileData.setBits(bits);
        Slot pathSlot = tileData.getTileData().getSlot(bits);
        // An empty slot stores the new bits but keeps the old variant.
        if (pathSlot.getItems().size() > 0) {
            List potentialpath = pathSlot.getItems();
            int totalWeightVariations = pathSlot.getItems().size();
            int weightSum = 0;
            for (int i = 0; i < totalWeightVariations; i++) {
                // Only the first N weights are summed, one per item. With two items the sum is 8 +
                // 1 = 9, and a rand below 8 picks item 0 while a rand of 8 picks item 1.
                weightSum += PATH_WEIGHTS[i];
            }
            int rand = MathUtil.randomInt(weightSum);
            int weightCounter = 0;
            int selectedWeightIndex = 0;
            for (int i = 0; i < totalWeightVariations; i++) {
                weightCounter += PATH_WEIGHTS[i];
                if (rand < weightCounter) {
                    selectedWeightIndex = i;
                    break;
                }
            }
            int variant = ((Item) potentialpath.get(selectedWeightIndex)).getValue();
            tileData.setVariant(variant);
        }
    }

    @Override
    public final void onFlipX(MapSprite sprite) {
        //swap the left and right bits

        TileData tile = (TileData) sprite;
        // 0x5 is BIT_BOTTOM | BIT_TOP. Example: bits 9 (bottom and right) keep 1 and gain
        // BIT_LEFT, giving 3.
        int newBits = tile.getBits() & 0X5;   //top and bottom bits are preserved;
        if ((tile.getBits() & BIT_RIGHT) != 0) {
            newBits |= BIT_LEFT;
        }
        if ((tile.getBits() & BIT_LEFT) != 0) {
            newBits |= BIT_RIGHT;
        }
        applyMask((TileData) sprite, newBits);
    }

    @Override
    public final void onFlipY(MapSprite sprite) {
        //swap the bottom and top bits
        TileData tile = (TileData) sprite;
        // 0xA is BIT_LEFT | BIT_RIGHT. Example: bits 6 (left and top) keep 2 and gain BIT_BOTTOM,
        // giving 3.
        int newBits = tile.getBits() & 0XA;
        if ((tile.getBits() & BIT_BOTTOM) != 0) {
            newBits |= BIT_TOP;
        }
        if ((tile.getBits() & BIT_TOP) != 0) {
            newBits |= BIT_BOTTOM;
        }
        applyMask((TileData) sprite, newBits);
    }
    /**
     * The first variant in a slot is eight times as likely as each of the others.
     */
    private static final int[] PATH_WEIGHTS = {8, 1, 1, 1};

    private static int pickWeighted(int varyNum) {
        int weightSum = 0;
        for (int w = 0; w < varyNum; w++) {
            weightSum += PATH_WEIGHTS[w];
        }

        int rand = MathUtil.randomInt(weightSum);
        int weightCounter = 0;
        for (int w = 0; w < varyNum; w++) {
            weightCounter = weightCounter + PATH_WEIGHTS[w];
            if (rand < weightCounter) {
                return w;
            }
        }
        return 0;
    }

    @Override
    public final void onTileChanged(TextureItem tex) {
        if (tex != null) {
            TextureManager loader = GameEngine.getAssetReloader();

            Texture2 texture = loader.loadOrCreate(tex.getResource().path, null, null);
            // Rebuilds the mask grid from scratch. A texture with 16 or more tiles maps each mask
            // to the tile with the same index; a smaller one only fills slot 0 with tile 0.
            tile.getTileData().clear();
            if (texture.getTileCount() >= 16) {
                for (int i = 0; i < 16; i++) {
                    tile.getTileData().getSlot(i).addItem(i);
                }
            } else {
                tile.getTileData().getSlot(0).addItem(0);
            }
            tile.setTileData(tile.getTileData());
            // Resetting bits to 0 makes the next nonzero mask differ, so applyMask will not skip
            // it.
            tile.setBits(0);
        } else {
            tile.getTileData().clear();
            tile.setBits(0);
        }
        // Rotation is reset because the mask, not rotation, decides how the path looks.
        target.setRotation(0);
    }

    private void disconnectNeighbors(TileData centerTile) {
        TileData[] neighbors = findNeighbors(centerTile);
        if (neighbors[0] != null) //an adjacent tile to the bottom
        {
            // The bit is tested before it is subtracted, so the subtraction removes only that bit
            // and leaves the others alone; the centre tile itself is not changed.
            if ((neighbors[0].getBits() & BIT_TOP) != 0) {
                applyMask(neighbors[0], neighbors[0].getBits() - BIT_TOP);
            }
        }
        if (neighbors[1] != null) //left
        {
            if ((neighbors[1].getBits() & BIT_RIGHT) != 0) {
                applyMask(neighbors[1], neighbors[1].getBits() - BIT_RIGHT);
            }
        }
        if (neighbors[2] != null) //top
        {
            if ((neighbors[2].getBits() & BIT_BOTTOM) != 0) {
                applyMask(neighbors[2], neighbors[2].getBits() - BIT_BOTTOM);
            }
        }
        if (neighbors[3] != null) //right
        {
            if ((neighbors[3].getBits() & BIT_LEFT) != 0) {
                applyMask(neighbors[3], neighbors[3].getBits() - BIT_LEFT);
            }
        }
    }

    @Override
    public final void onRemoved(MapSprite sprite) {
        TileData tile = (TileData) sprite;
        // The tile leaves the session map before unlinking, so findNeighbors no longer sees it.
        sprite.removeFromMap(EditorSession.getInstance().getMap());
        disconnectNeighbors(tile);
        EditorController.getInstance().removeEntity(sprite);
    }
}
