/*
 * Creates tile grids for fixed map layers: the width-and-height form builds the WALLS layer, and
 * the Point2 form with a flag builds a floor layer.
 */
package com.brimeno.shoot.model.map.grid;

import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.util.math.Point2;

public class LayerTileGrid extends TileGrid 
{    

    public LayerTileGrid(Point2 size, boolean showLight)
    {
        this(size.x, size.y, showLight);
    }
    public LayerTileGrid(Point2 size)
    {
        this(size.x, size.y);
    }
    public LayerTileGrid(int width, int height) {
        super("WALLS", LayerLevel.WALLS, width, height);
    }
    
    private LayerTileGrid(int width, int height, boolean showLight)
    {
        // A true flag selects FLOOR_LIGHT for both name and level, and false selects FLOOR.
        super(showLight ? "FLOOR_LIGHT" : "FLOOR", showLight ? LayerLevel.FLOOR_LIGHT : LayerLevel.FLOOR, width, height);
    }

}
