/*
 * Sorts sprite geometries into ascending layer order for batching; both raw arguments are cast to
 * SpriteGeometry, so a list holding anything else throws ClassCastException.
 */
package com.brimeno.shoot.engine.batch2;

import java.util.Comparator;

final class LayerComparator implements Comparator
{
    
    private SpriteBatch owner;

    LayerComparator(SpriteBatch spritebatch)
    {
    }

    private static int compareByLayer(SpriteGeometry g1, SpriteGeometry g2)
    {
        if (g1.layer < g2.layer)
        {
            return -1;
        }
        // Reached only when g1.layer is not smaller, so any difference means g1 sorts after g2.
        return g1.layer != g2.layer ? 1 : 0;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        SpriteGeometry g1 = (SpriteGeometry) o1;
        SpriteGeometry g2 = (SpriteGeometry) o2;
        return compareByLayer(g1, g2);
    }
}
