/*
 * Axis-aligned rectangle stored as a min corner and a max corner, which callers change in place
 * through setters, growth by points, clipping against another box, and overlap or containment
 * tests. Each overlap and containment test increments PhysicsWorld.stepCount before it answers. A
 * box is valid only when min is strictly below max on both axes, so a reset box, or the result of
 * clipping two disjoint boxes, reads as invalid. overlapsSquare uses one static scratch box
 * instead of allocating a new one.
 */
package com.brimeno.shoot.util.math.polygon;

import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Point2;
import com.brimeno.shoot.util.math.Vector2f;

public final class BoundingBox {
    /**
     * Shared by every instance for overlapsSquare, and its contents are overwritten on each such
     * call.
     */
    private static BoundingBox scratch;
    public Vector2f min;
    public Vector2f max;


    public BoundingBox() {
        this(0.0F, 0.0F, 0.0F, 0.0F);
    }

    private BoundingBox(Vector2f minCorner, Vector2f maxCorner) {
        this(minCorner.x, minCorner.y, maxCorner.x, maxCorner.y);
    }

    private BoundingBox(float minX, float minY, float maxX, float maxY) {
        this.min = new Vector2f(minX, minY);
        this.max = new Vector2f(maxX, maxY);
    }

    /**
     * Puts min at +Float.MAX_VALUE and max at -Float.MAX_VALUE so that the first include sets both
     * corners to that point; until then isValid is false.
     */
    public final void reset() {
        this.min.set(Float.MAX_VALUE, Float.MAX_VALUE);
        this.max.set(-Float.MAX_VALUE, -Float.MAX_VALUE);
    }

    public final Vector2f getMax() {
        return this.max;
    }

    public final Vector2f getMin() {
        return this.min;
    }

    public final void setBounds(Vector2f minCorner, Vector2f maxCorner) {
        float minX = minCorner.x;
        float minY = minCorner.y;
        float maxX = maxCorner.x;
        float maxY = maxCorner.y;
        BoundingBox box = this;
        box.min.set(minX, minY);
        box.max.set(maxX, maxY);
    }

    private void set(float minX, float minY, float maxX, float maxY) {
        this.min.set(minX, minY);
        this.max.set(maxX, maxY);
    }

    public final void copyFrom(BoundingBox other) {
        this.min.set(other.min);
        this.max.set(other.max);
    }

    public final void setAround(Vector2f center, float halfSize) {
        this.min.set(center.x - halfSize, center.y - halfSize);
        this.max.set(center.x + halfSize, center.y + halfSize);
    }

    /**
     * Clips this box to its overlap with other. For boxes (0,0)-(2,2) and (1,1)-(3,3) the result
     * is (1,1)-(2,2); for disjoint boxes min ends above max, which isValid reports as false.
     */
    public final void intersect(BoundingBox other) {
        this.min.set(Math.max(this.min.x, other.min.x), Math.max(this.min.y, other.min.y));
        this.max.set(Math.min(this.max.x, other.max.x), Math.min(this.max.y, other.max.y));
    }

    /**
     * Moves a corner only on the axes where the point lies outside, so a point already inside
     * leaves the box unchanged.
     */
    public final void include(Vector2f point) {
        if (point.x < this.min.x) {
            this.min.x = point.x;
        }

        if (point.y < this.min.y) {
            this.min.y = point.y;
        }

        if (point.x > this.max.x) {
            this.max.x = point.x;
        }

        if (point.y > this.max.y) {
            this.max.y = point.y;
        }

    }

    /**
     * Only acts for two or more points; with zero or one point the previous bounds stay as they
     * were. Seeding both corners from the first point means no reset is needed first.
     */
    public final void fitPoints(Vector2f[] points) {
        if (points.length > 1) {
            this.min.set(points[0]);
            this.max.set(points[0]);

            for(int i = 0; i < points.length; ++i) {
                Vector2f point = points[i];
                this.min.x = Math.min(this.min.x, point.x);
                this.max.x = Math.max(this.max.x, point.x);
                this.min.y = Math.min(this.min.y, point.y);
                this.max.y = Math.max(this.max.y, point.y);
            }
        }

    }

    public final boolean contains(Vector2f point) {
        ++PhysicsWorld.stepCount;
        // Inclusive on all edges, so a point exactly on the border counts as inside.
        return !(this.max.x < point.x || this.max.y < point.y || this.min.x > point.x || this.min.y > point.y);
    }

    /**
     * Tests against the square of side 2*halfSize centred on center, built in the shared scratch
     * box.
     */
    public final boolean overlapsSquare(Vector2f center, float halfSize) {
        scratch.setAround(center, halfSize);
        return this.overlaps(scratch);
    }

    public final boolean containsPoint(Point2 point) {
        ++PhysicsWorld.stepCount;
        return !(this.max.x < point.x || this.max.y < point.y || this.min.x > point.x || this.min.y > point.y);
    }

    /**
     * Touching edges count as overlap: with this.max.x = 1 and other.min.x = 1 the result is true.
     */
    public final boolean overlaps(BoundingBox other) {
        ++PhysicsWorld.stepCount;
        return !(this.max.x < other.min.x || this.max.y < other.min.y || this.min.x > other.max.x || this.min.y > other.max.y);
    }

    /**
     * Same as overlaps, but touching edges do not count, so max.x = 1 against min.x = 1 gives
     * false.
     */
    public final boolean overlapsExclusive(BoundingBox other) {
        ++PhysicsWorld.stepCount;
        return !(this.max.x <= other.min.x || this.max.y <= other.min.y || this.min.x >= other.max.x || this.min.y >= other.max.y);
    }

    /**
     * Strict form of contains: points on the border are outside.
     */
    private boolean containsStrict(Vector2f point) {
        ++PhysicsWorld.stepCount;
        return !(this.max.x <= point.x || this.max.y <= point.y || this.min.x >= point.x || this.min.y >= point.y);
    }

    private boolean containsPointStrict(Point2 point) {
        ++PhysicsWorld.stepCount;
        return !(this.max.x <= point.x || this.max.y <= point.y || this.min.x >= point.x || this.min.y >= point.y);
    }

    /**
     * Half of the longer side: for (0,0)-(4,2) it returns 2.
     */
    public final float getRadius() {
        return Math.max(this.max.x - this.min.x, this.max.y - this.min.y) / 2.0F;
    }

    public final boolean isValid() {
        return this.min.x < this.max.x && this.min.y < this.max.y;
    }

    private void drawBounds() {
        this.draw(Color2.BOUNDS, 1.0F);
    }

    public final void draw(Color2 color, float width) {
        GLPrimitiveDrawer.drawRect(this.min, this.max, color, width);
    }

    static {
        scratch = new BoundingBox();
    }
}
