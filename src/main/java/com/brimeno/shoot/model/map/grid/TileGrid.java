/*
 * Collects the tiles of map sprites into a grid of Cells and turns them into one SpriteBatch
 * registered with the LayerManager. All sprites must be added before build. Build walks stack
 * level 0, then 1 and so on, adding one geometry per cell that has a tile at that level, then
 * discards the cell grid. draw renders the batch, so build must run first.
 */
package com.brimeno.shoot.model.map.grid;

import com.brimeno.shoot.engine.batch2.SpriteBatch;
import com.brimeno.shoot.engine.batch2.SpriteGeometry;
import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.map.MapSprite;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.TexCoordQuad;

import java.util.ArrayList;
import java.util.List;

public class TileGrid
{
    private String id;
    private LayerLevel layer;

    private Cell[][] cells;
    private float offsetX, offsetY;

    private Drawable2 batch;

    public TileGrid(String name, LayerLevel layer, int width, int height)
    {
        this(name, layer, width, height, 0f, 0f);
    }
    private TileGrid(String name, LayerLevel layer, int width, int height, float offsetX, float offsetY)
    {
        // Cells are created lazily by addItem; the offsets start at zero and are passed to each
        // Cell as its corner shift.
        this.cells = new Cell[width][height];
        this.offsetX = 0;
        this.offsetY = 0;
        this.id = name;
        this.layer = layer;
    }

    /**
     * build the batch of the grid.
     */
    public final void build()
    {
        Log2.flush();
        SpriteBatch gridBatch = new SpriteBatch(id, layer, FowDrawType.BOTH);
        // The empty loop body repeats until fillBatchLayer reports no higher level; with stacks of
        // 1 and 3 tiles it runs levels 0, 1 and 2, and level 0 always runs.
        for(int i=0;fillBatchLayer(i, gridBatch); i++);
        batch = gridBatch;
        // cells is dropped once the batch exists, so a later add or build throws
        // NullPointerException.
        cells = null;
        LayerManager.getInstance().addDrawable(batch);
    }
    private SpriteBatch createBatch()
    {
        Log2.flush();
        SpriteBatch gridBatch = new SpriteBatch(id, layer, FowDrawType.BOTH);
        for(int i=0;fillBatchLayer(i, gridBatch); i++);
        return gridBatch;
    }

    // adds the tiles of the given stack level to the batch; returns true if a higher level exists
    private boolean fillBatchLayer(int layerId, SpriteBatch gridBatch)
    {
        boolean b = false;
        List<SpriteGeometry> eo = new ArrayList<SpriteGeometry>();
        // fill batch
        for(int x=0; x<cells.length; x++)
        {
            Cell[] yCells = cells[x];
            for(int y=0; y<yCells.length; y++)
            {
                Cell c =  yCells[y];
                if(c == null) continue;
                GridItem[] it = c.getTiles();
                // Cells whose stack is shorter than this level add nothing to it.
                if(layerId < it.length)
                {
                    GridItem t = it[layerId];
                    SpriteGeometry e = new SpriteGeometry();
                    // The tile id, which add takes from the texture's GL id, becomes the geometry
                    // layer; texture coordinates come from the tile and the quad corners from the
                    // cell.
                    e.layer = t.getTileId();
                    e.color = t.getTexture();
                    e.texCoords = t.getVertices();
                    e.vertices = c.getCorners();
                    eo.add(e);
                    // Set when any cell has a tile above this level.
                    b |= it.length > layerId+1;
                }
            }
        }
        gridBatch.buildBatches(eo);
        eo.clear();
        return b;
    }

    private void addItem(int x, int y, GridItem item)
    {
        // An x or y outside the grid throws ArrayIndexOutOfBoundsException here.
        Cell cell = cells[x][y];
        if(cell == null)
        {
            cell = new Cell(x, y, offsetX, offsetY);
            cells[x][y] = cell;
        }
        cell.addTile(item);
    }
    public final void add(MapSprite sprite)
    {
        int angle = sprite.getRotation();

        // add each tile
        int width = (angle % 2 == 0 ? sprite.getGridWidth() : sprite.getGridHeight());
        int height = (angle % 2 == 0 ? sprite.getGridHeight() : sprite.getGridWidth());
        for(int x=0; x<width; x++)
        {
            for(int y=0; y<height; y++)
            {
                TexCoordQuad quad = sprite.getTexCoords().getTileQuad(x, y,width, height);
                // The coordinates are cloned because the quad is disposed right after; textures
                // with alpha make stackable tiles, while opaque ones replace the cell's stack.
                GridItem item = new GridItem(
                        sprite.getTexture().getGlTextureId(),
                        quad.coords.clone(),
                        sprite.getTexture().hasAlpha(),
                        sprite.getColor()
                );
                addItem(sprite.getPosition2().x+x, sprite.getPosition2().y+y, item);
                quad.dispose();
            }
        }
    }

    private void draw()
    {
        batch.render(null);
    }


    public static void dispose()
    {
    }
}
