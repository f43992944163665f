/*
 * Defines what PathTool needs from a path tile: position and size to find neighbours, a connection
 * mask, the grid that maps masks to variants, and a way to set the variant.
 */
package com.brimeno.shoot.editor.model.autotile;

import com.brimeno.shoot.editor.model.slots.grid.SlotGrid;
import com.brimeno.shoot.util.math.Point2;

public interface TileData {

    /**
     * Property names that PathTool.declareProperties registers on path tiles.
     */
    public static final String PATH_CONF_KEY = "pathConf";
    public static final String ELEM_INDEX_KEY = "elemIndex";

    public void setTileData(SlotGrid data);

    public SlotGrid getTileData();

    public void setBits(int bits);

    public int getBits();

    public void setVariant(int variantIndex);

    Point2 getPosition2();

    Point2 getSize();

    boolean isNeighborOf(TileData other);

    boolean isEdgeTile();
}
