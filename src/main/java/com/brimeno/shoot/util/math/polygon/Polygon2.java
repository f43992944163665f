/*
 * Holds a polygon as an array of vertices. The int constructor fills the array with new Vector2f
 * instances and copyFrom makes deep copies, while getVertices returns the array itself.
 */
package com.brimeno.shoot.util.math.polygon;

import com.brimeno.shoot.util.math.Vector2f;

public class Polygon2 {
    protected Vector2f[] vertices;

    public Polygon2() {
        this(0);
    }

    public Polygon2(int count) {
        this.vertices = new Vector2f[count];

        for(int i = 0; i < this.vertices.length; ++i) {
            this.vertices[i] = new Vector2f();
        }

    }

    private void copyFrom(Polygon2 other) {
        this.vertices = new Vector2f[other.vertices.length];

        for(int i = 0; i < this.vertices.length; ++i) {
            this.vertices[i] = new Vector2f(other.vertices[i]);
        }

    }

    private Vector2f[] getVertices() {
        return this.vertices;
    }
}
