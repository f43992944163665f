/*
 * Keeps a blob tile's texture variant in step with where the tile sits on the map. The tool holds
 * the target sprite as a TileEntity. BrushTool.dragTo calls onMoved after each applicable cell
 * change, and onMoved reruns selectBlobTile; onEntityChanged runs the same selection for any tile
 * passed in. The tile's position, shifted by the map offset and wrapped to the size of the part
 * block, chooses one texture part. isApplicable gates this on the parts forming a rectangular
 * block of the texture grid, so setTarget must come before any drag.
 */
package com.brimeno.shoot.editor.model.autotile;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.entity.TileEntity;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.Point2;

import java.util.Arrays;

/**
 * Tool for blob tiles.
 * Picks the texture part that matches the tile's position on the map.
 */
public final class BlobTool extends BrushTool {

    /**
     * The same object as the inherited target, viewed as a TileEntity; it stays null until
     * setTarget runs.
     */
    private TileEntity blob;

    public BlobTool(AutoTileHost host) {
        super(host);
    }

    /**
     * Accepts only a non-empty, even-length part set whose sorted indices form a rectangle in a
     * texture grid widthSize columns wide. For example, with widthSize 4, the set {0,1,4,5}
     * passes, {0,1,2} fails on its odd length, and {0,2} fails because 2 neither follows 0 nor
     * shares its column.
     */
    @Override
    public final boolean isApplicable() {
        if ((blob == null) || (blob.getTexture() == null)) {
            return false;
        }
        boolean result = false;
        Texture2 texture = blob.getTexture();
        int widthSize = texture.getGridSize().x;
        int[] bParts = blob.getTexParts();
        // hor counts the parts in the first row; vertical turns true once a row is full or a gap
        // shows that a later row has started.
        if ((bParts.length > 0) && ((bParts.length % 2) == 0)) {
            result = true;
            boolean vertical = false;
            int hor = 1;
            Arrays.sort(bParts);
            for (int i = 1; i < bParts.length; i++) {
                // A consecutive index adds to hor only while the first row is still being read;
                // later rows are not counted.
                if (bParts[i] == bParts[(i - 1)] + 1) {
                    if (!vertical) {
                        if (++hor == widthSize) {
                            vertical = true;
                        }
                    }
                } else if (bParts[i] % widthSize == bParts[0] % widthSize) {
                    vertical = true;
                } else {
                    result = false;
                    break;
                }
            }
            // The column span from the first to the last part must equal the first row's length.
            // For {0,1,4,5} this is 5 % 4 - 0 % 4 + 1 = 2, which equals hor.
            if (result && ((bParts[(bParts.length - 1)] % widthSize - bParts[0] % widthSize + 1) != hor)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void setTarget(MapSprite t) {
        super.setTarget(t);
        this.blob = (TileEntity) t;
    }

    @Override
    public final void declareProperties(MapSprite tile) {
        tile.declareProperty("texParts");
    }

    @Override
    protected final void onMoved() {
        // Skips both the base hook and the variant refresh while no blob target is set.
        if (blob != null) {
            super.onMoved();
            refreshBlob();
        }
    }

    /**
     * Creates a copy of the blob on the map when makeCopy is set.
     */
    @Override
    public final MapSprite createEntity(boolean makeCopy) {
        super.createEntity(makeCopy);
        MapSprite ins = null;
        // super.createEntity has already activated the cursor, so a copy is made only when
        // makeCopy is set and a target exists; otherwise the result is null.
        if (blob != null && makeCopy) {
            ins = blob.createCopy();
            ins.addToMap(EditorSession.getInstance().getMap());
        }
        return ins;
    }

    private boolean isBlobComplete() {
        boolean result = false;
        Texture2 texture = blob.getTexture();
        int widthSize = texture.getGridSize().x;
        int[] bParts = blob.getTexParts();
        if ((bParts.length > 0) && ((bParts.length % 2) == 0)) {
            result = true;
            boolean vertical = false;
            int hor = 1;
            Arrays.sort(bParts);
            for (int i = 1; i < bParts.length; i++) {
                if (bParts[i] == bParts[(i - 1)] + 1) {
                    if (!vertical) {
                        if (++hor == widthSize) {
                            vertical = true;
                        }
                    }
                } else if (bParts[i] % widthSize == bParts[0] % widthSize) {
                    vertical = true;
                } else {
                    result = false;
                    break;
                }
            }
            if (result && ((bParts[(bParts.length - 1)] % widthSize - bParts[0] % widthSize + 1) != hor)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void onEntityChanged(Entity tile) {
        selectBlobTile((TileEntity) tile);
    }

    private void refreshBlob() {
        selectBlobTile(blob);
    }

    // Picks the part of the repeating blob pattern that covers the tile's map position.
    private static void selectBlobTile(TileEntity tile) {
        Point2 pos = tile.getPosition2();
        Point2 mapOffset = EditorSession.getInstance().getMap().getOffset();
        Texture2 tex = tile.getTexture();
        int[] texParts = tile.getTexParts();
        // An empty part list leaves the tile's current variant untouched.
        if (texParts.length > 0) {
            Point2 tilePositions[] = new Point2[texParts.length];
            Point2 topLeft = new Point2(500, 500);
            Point2 bottomRight = new Point2(-1, -1);
            // The bounding box of the parts' grid positions sets how many parts the pattern has
            // across and down.
            for (int i = 0; i < texParts.length; i++) {
                Point2 pt = tex.getTilePosition(texParts[i]);
                tilePositions[i] = pt;
                if (pt.x < topLeft.x) {
                    topLeft.x = pt.x;
                }
                if (pt.y < topLeft.y) {
                    topLeft.y = pt.y;
                }
                if (pt.x > bottomRight.x) {
                    bottomRight.x = pt.x;
                }
                if (pt.y > bottomRight.y) {
                    bottomRight.y = pt.y;
                }
            }
            int height = bottomRight.y - topLeft.y + 1;
            int width = bottomRight.x - topLeft.x + 1;
            // Converts the texture's pixel size into map units, so the repeating area is width by
            // height such blocks.
            int blockWidth = tex.getSize().x / 32;
            int blockHeight = tex.getSize().y / 32;
            int areaWidth = width * blockWidth;
            int areaHeight = height * blockHeight;
            // Adding the map offset ties the pattern to map coordinates rather than to the tile's
            // own position.
            int xOffset = Utils.wrapIndex(pos.x + mapOffset.x, areaWidth);
            int yOffset = Utils.wrapIndex(pos.y + mapOffset.y, areaHeight);
            // Rows are counted from the bottom. For example, with width 2, height 2, blocks of 1,
            // an xOffset of 1 and a yOffset of 0, the index is 1 + (2 - 1 - 0) * 2 = 3.
            tile.setVariant(texParts[
                    xOffset / blockWidth
                            + (height - 1 - yOffset / blockHeight) * width]);
        }
    }

    @Override
    public final void onTileChanged(TextureItem tex) {
        // A new texture resets the part set to just the tile's current texture index, so the blob
        // starts as one part.
        blob.setTexParts(new int[]{blob.getTextureIndex()});
    }

    @Override
    public final void onRemoved(MapSprite sprite) {
        // The sprite is taken off the session map first and then dropped from the controller.
        sprite.removeFromMap(EditorSession.getInstance().getMap());
        EditorController.getInstance().removeEntity(sprite);
    }
}
