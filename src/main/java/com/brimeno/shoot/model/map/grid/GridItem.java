package com.brimeno.shoot.model.map.grid;

import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class GridItem
{

    // id of the tile
    private int tileId;

    // the color of the texture when rendering the cell
    private Color2 texture;

    // the vertices of the object
    private Vector2f[] vertices;

    private boolean stackable;

    /**
     * Indicates if the tile is active or not
     */
    private boolean active;

    /**
     * Stores the given vertices array without copying it, so later changes by the caller show
     * here; new items start active.
     */
    public GridItem(int id, Vector2f[] vertices, boolean stackable, Color2 texture)
    {
        this.tileId = id;
        this.vertices = vertices;
        this.stackable = stackable;
        this.texture = texture;
        active = true;
    }

    /**
     * Returns the id of the tile
     */
    public final int getTileId()
    {
        return tileId;
    }


    /**
     * The index must be within the vertices array, else ArrayIndexOutOfBoundsException.
     */
    private Vector2f getVertex(int index){
        return vertices[index];
    }
    public final Vector2f[] getVertices(){
        return vertices;
    }

    public final Color2 getTexture()
    {
        return texture;
    }

    // return wether or not the cell is stackable
    public final boolean isStackable()
    {
        return stackable;
    }

    private boolean isActive(){
        return active;
    }
    public final void setActive(boolean b){
        active = false;
    }
}
