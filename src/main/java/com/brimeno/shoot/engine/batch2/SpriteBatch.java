/*
 * Groups sprite geometries into one mesh per distinct layer, then draws or frees those meshes as a
 * single drawable; render has nothing to draw until buildBatches has run.
 */
package com.brimeno.shoot.engine.batch2;

import com.brimeno.shoot.engine.layer.Drawable2;
import com.brimeno.shoot.engine.layer.RenderContext;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpriteBatch extends Drawable2
{
    private List meshes; // <SpriteMesh>
    
    public SpriteBatch(String texturePath, LayerLevel level, FowDrawType fowDrawType)
    {
        super(texturePath, level, fowDrawType);
        meshes = new ArrayList();
    }

    @Override
    public final void dispose()
    {
        for (int i = 0; i < meshes.size(); i++)
        {
            SpriteMesh mesh = (SpriteMesh) meshes.get(i);
            mesh.dispose();
        }
    }
    
    @Override
    public final void render(RenderContext context)
    {
        for (int i = 0; i < meshes.size(); i++)
        {
            SpriteMesh mesh = (SpriteMesh) meshes.get(i);
            mesh.draw();
        }
    }
    
    @Override
    public boolean accepts(RenderContext context)
    {
        return true;
    }

    /**
     * Sorts the caller's list in place, then cuts it into runs of equal layer: layers 2, 1, 2 sort
     * to 1, 2, 2 and give a one-quad mesh for layer 1 and a two-quad mesh for layer 2. An empty
     * list adds nothing, and meshes are appended, so a second call adds to the earlier ones.
     */
    public final void buildBatches(List geometries)
    {
        if (geometries.size() > 0)
        {
            // Sort geometries by layer.
            Collections.sort(geometries, new LayerComparator(this));

            List bunch = new ArrayList();

            int currentLayer = ((SpriteGeometry) geometries.get(0)).layer;

            for (int i = 0; i < geometries.size(); i++)
            {
                SpriteGeometry geometry = (SpriteGeometry) geometries.get(i);

                // reduce drawcalls when a new layer comes:
                if (geometry.layer != currentLayer)
                {
                    SpriteMesh mesh = new SpriteMesh(bunch, currentLayer);
                    meshes.add(mesh);
                    currentLayer = geometry.layer;

                    // Clearing and reusing the list works because SpriteMesh copies the quads into
                    // its buffers during construction and keeps only their count.
                    bunch.clear();
                }

                bunch.add(geometry);
            }

            // The last run never meets a layer change, so it is turned into a mesh here.
            SpriteMesh mesh = new SpriteMesh(bunch, currentLayer);
            meshes.add(mesh);
        }
    }
}
