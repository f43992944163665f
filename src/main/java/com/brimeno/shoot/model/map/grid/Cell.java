/*
 * Holds the stack of grid items drawn at one grid position, together with the four corner points
 * of its quad. Stackable items are layered on top of each other, while a non-stackable one
 * deactivates and replaces the whole stack. After each add, typeId is rebuilt from the tile ids.
 */
package com.brimeno.shoot.model.map.grid;

import com.brimeno.shoot.util.math.Vector2f;

public final class Cell
{
    private String typeId;

    private GridItem[] tiles;
    private Vector2f[] corners;

    public Cell(int x, int y, float width, float height) {
        this.tiles = new GridItem[0];
        float hw = width*0.5f;
        float hh = height*0.5f;
        // Corners step in half units, shifted by half the width and height, and go around the
        // quad; for x 2, y 3 and zero shift they are (1,1.5), (1,2), (1.5,2), (1.5,1.5).
        corners = new Vector2f[]{
            new Vector2f( hw+ x*0.5f ,hh + y*0.5f) ,
            new Vector2f( hw+ x*0.5f , hh+ (y+1)*0.5f) ,
            new Vector2f( hw+ (x+1)*0.5f ,hh + (y+1)*0.5f) ,
            new Vector2f( hw+ (x+1)*0.5f , hh + y*0.5f) ,
        };
        this.typeId = "";

    }

    /**
     * Adds a tile to the cell
     */
    public final void addTile(GridItem tile){
        if(tile.isStackable()){
            GridItem[] newTiles = new GridItem[tiles.length+1];
            for(int i=0; i<tiles.length; i++)
                newTiles[i] = tiles[i];
            newTiles[tiles.length] = tile;
            tiles = newTiles;
        }else{
            for(int i=0; i<tiles.length; i++)
                tiles[i].setActive(false);
            // A one-slot array is reused and its slot overwritten.
            if(tiles.length != 1)
                tiles = new GridItem[1];
            tiles[0] = tile;
        }
        typeId = buildTypeId();
    }
    private String buildTypeId()
    {
        String out = "";
        for(int i=0; i<tiles.length; i++)
        {
            // Ids are joined with colons, so tiles 5 and 7 give 5:7.
            out += tiles[i].getTileId();
            if(i != tiles.length-1) out += ":";
        }
        return out;
    }

    /**
     * get the type id of the cell.
     */
    private String getTypeId()
    {
        return typeId;
    }

    // get tiles included in the cell
    public final GridItem[] getTiles()
    {
        return tiles;
    }
    /**
     * returns the Corners of a cell
     */
    public final Vector2f[] getCorners()
    {
        return corners;
    }
}
