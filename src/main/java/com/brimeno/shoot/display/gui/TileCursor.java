/*
 * Places a map sprite on a grid. While active, positions snap to steps of the sprite size counted
 * from an origin taken at activation; while inactive, they follow the pointer freely. Visited
 * cells are kept as "x y" strings of the sprite's position, and isPlaceable accepts only unvisited
 * positions aligned to the origin by whole sprite sizes. setMap must be called before activate,
 * computeCell or isPlaceable.
 */
package com.brimeno.shoot.display.gui;

import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.HashSet;
import java.util.Set;

public class TileCursor {
    private static String ROUND_BACK_TEXTURE = "/textures/core/widgets/np_roundBack_1.png";
    private static String ROUND_BORDERS_1_TEXTURE = "/textures/core/widgets/np_roundBorders_1.png";
    private static String ROUND_BORDERS_2_TEXTURE = "/textures/core/widgets/np_roundBorders_2.png";
    private static String ROUND_BORDERS_TEXTURE = "/textures/core/widgets/np_roundBorders.png";
    private static String ROUND_BACK_LEFT_TEXTURE = "/textures/core/widgets/np_roundBack-left_1.png";
    private static String ROUND_BORDERS_LEFT_TEXTURE = "/textures/core/widgets/np_roundBorders-left_1.png";
    private static String ROUND_BACK_RIGHT_TEXTURE = "/textures/core/widgets/np_roundBack-right_1.png";
    private static String ROUND_BORDERS_RIGHT_TEXTURE = "/textures/core/widgets/np_roundBorders-right_1.png";
    private static String ROUND_BACK_TOP_TEXTURE = "/textures/core/widgets/np_roundBack-top_1.png";
    private static String ROUND_BORDERS_TOP_TEXTURE = "/textures/core/widgets/np_roundBorders-top_1.png";
    private static String SQUARE_BACK_TEXTURE = "/textures/core/widgets/np_sqBack_1.png";
    private static String SQUARE_BORDERS_TEXTURE = "/textures/core/widgets/np_sqBorders_1.png";
    public Set visitedCells;
    public MapSprite map;
    /**
     * Map position recorded at the latest activate.
     */
    public Point2 origin;
    /**
     * Reused as the output of computeCell, so each call returns the same object.
     */
    public Vector2f cell;
    public boolean active;

    public TileCursor() {
    }

    /**
     * Sets up the origin, cell and visited set; map stays null until setMap.
     */
    public TileCursor(MapSprite mapToEdit) {
        map = null;
        origin = new Point2();
        cell = new Vector2f();
        visitedCells = new HashSet();
    }

    public void setMap(MapSprite newMap) {
        map = newMap;
    }

    /**
     * The visited set is cleared only when coming from inactive, so repeated calls keep it, while
     * the origin moves on each call.
     */
    public void activate(boolean markOriginVisited) {
        if (!active) {
            visitedCells.clear();
        }

        active = true;
        origin = map.getPosition2();
        if (markOriginVisited) {
            markVisited();
        }

    }

    /**
     * For position (3, 4) the key is "3 4".
     */
    public final void markVisited() {
        Point2 mapPos = map.getPosition2();
        visitedCells.add(mapPos.x + " " + mapPos.y);
    }

    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public Vector2f computeCell(float x, float y) {
        if (active) {
            cell = snapToGrid(x, y, origin, map.getSize(), cell);
        } else {
            cell = alignToTile(x, y, map.getSize(), cell);
        }

        return cell;
    }

    //free placement: follows the pointer, shifted by a quarter cell for even sizes
    private static Vector2f alignToTile(float x, float y, Point2 tileSize, Vector2f target) {
        target.set(x - (0.5F * tileSize.x / 2.0F - 0.25F), y - (0.5F * tileSize.y / 2.0F - 0.25F));
        target.set(x, y);

        // For size 2x3, only x is shifted, by 0.25.
        if (tileSize.x % 2 == 0) {
            target.x += 0.25F;
        }

        if (tileSize.y % 2 == 0) {
            target.y += 0.25F;
        }

        return target;
    }

    //snapped placement: steps of the tile size, counted from the origin
    private static Vector2f snapToGrid(float x, float y, Point2 gridOrigin, Point2 tileSize, Vector2f target) {
        // Doubling the position and subtracting the origin gives half-units relative to the
        // origin.
        float normalizedX = x / 0.5F - gridOrigin.x;
        float normalizedY = y / 0.5F - gridOrigin.y;
        // Example: x 3.1, origin 2, size 2: 6.2 - 2 = 4.2, floor(4.2 / 2) = 2, so (4 + 2) * 0.5 +
        // 0.25 = 3.25, then plus 0.5 gives 3.75. With size 3: floor(1.4) = 1, (3 + 2) * 0.5 + 0.25
        // = 2.75, plus 0.75 gives 3.5, pulled back to 3.0. Math.floor sends positions left of the
        // origin to the lower cell instead of toward zero.
        float cellCornerX = ((int) Math.floor(normalizedX / tileSize.x) * tileSize.x + gridOrigin.x) * 0.5F + 0.25F;
        float cellCornerY = ((int) Math.floor(normalizedY / tileSize.y) * tileSize.y + gridOrigin.y) * 0.5F + 0.25F;
        target.set(cellCornerX + 0.5F * tileSize.x / 2.0F, cellCornerY + 0.5F * tileSize.y / 2.0F);

        //odd sizes are pulled back by half a cell
        if (tileSize.x % 2 == 1) {
            target.x -= 0.5F;
        }

        if (tileSize.y % 2 == 1) {
            target.y -= 0.5F;
        }

        return target;
    }

    /**
     * With origin (2, 2) and size (2, 2), position (4, 6) passes if not visited and (5, 6) fails;
     * a negative remainder is also non-zero, so both sides of the origin are checked.
     */
    public boolean isPlaceable() {
        Point2 tilePos = map.getPosition2();
        return !visitedCells.contains(tilePos.x + " " + tilePos.y) && !((tilePos.x - origin.x) % map.getSize().x != 0) && !((tilePos.y - origin.y) % map.getSize().y != 0);
    }
}
