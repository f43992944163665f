/*
 * Data for one quad: its sort layer, corner positions and texture coordinates, and one color for
 * every corner.
 */
package com.brimeno.shoot.engine.batch2;

import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public class SpriteGeometry
{
    public int layer;
    public Vector2f[] vertices;
    public Vector2f[] texCoords;
    public Color2 color;
}
