/*
 * Editor text entity that keeps a box around its rendered text for hit testing and drawing. Every
 * setter that changes position, rotation, text, size or alignment recomputes the box.
 * computeTextOffset fills a transform shared by all instances with the current position and
 * rotation and returns the horizontal shift the alignment needs; its callers use that transform
 * straight afterwards. Mirroring moves the anchor so the text lands on the mirrored side, then
 * negates the rotation. Copies are made by an XML round trip with a fresh id.
 */
package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.entity.TextEntity;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.font.FontAlign;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.math.polygon.BoundingBox;

/**
 * Text item.
 * <p>
 * Used in editor.
 *
 * @see TextEntity
 */
public class TextItem extends TextEntity implements EditableEntity {
    /**
     * Static, so it is shared by every TextItem and rewritten by each computeTextOffset call. Its
     * contents hold only until the next such call on any instance.
     */
    private static Transform2D transform = new Transform2D();
    /**
     * Box around the text's four transformed corners; containsPoint and draw both read it.
     */
    private BoundingBox bounds = new BoundingBox();
    private boolean registered;

    /**
     * Serializes to XML, reads the result into a new instance and gives it a new registry id.
     */
    private TextItem createCopy() {
        TextItem textItem = new TextItem();
        textItem.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        textItem.setId(EntityRegistry.nextId());
        return textItem;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.updateBounds();
    }

    @Override
    public void setRotation(float r) {
        super.setRotation(r);
        this.updateBounds();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        this.updateBounds();
    }

    @Override
    public void setSize(float size) {
        super.setSize(size);
        this.updateBounds();
    }

    @Override
    public void setAlign(FontAlign alignment) {
        super.setAlign(alignment);
        this.updateBounds();
    }

    private void updateBounds() {
        float offset = this.computeTextOffset();
        // Shared temporary vector; it is set again before each use.
        Vector2f v = Vector2f.TMP_VECTOR;

        // Reset so the box holds only the four corners from this call.
        this.bounds.reset();

        // In local space the text rectangle runs from x = offset to offset + width and from y = 0
        // to -height. Each corner is taken to world space and added to the box. With rotation 0,
        // position (5, 5), left alignment, width 3 and height 1, the box spans x 5 to 8 and y 4 to
        // 5.
        v.set(offset, 0.0f);
        this.bounds.include(transform.apply(v));
        v.set(offset + this.font.getTextWidth(this.getText()), -this.font.getHeight());
        this.bounds.include(transform.apply(v));
        v.set(offset + this.font.getTextWidth(this.getText()), 0.0f);
        this.bounds.include(transform.apply(v));
        v.set(offset, -this.font.getHeight());
        this.bounds.include(transform.apply(v));
    }

    /**
     * Besides returning the offset, this resets the shared transform to translate by the position
     * and rotate by getRotation2; updateBounds and both flip methods rely on that.
     */
    private float computeTextOffset() {
        transform.reset();
        transform.translate(this.getPosition());
        transform.rotate(this.getRotation2());

        float offset = 0;
        // For text 10 units wide, CENTER gives -5, RIGHT gives -10 and any other alignment gives
        // 0, which puts the anchor at the left end, the middle or the right end.
        if (this.align == FontAlign.CENTER) {
            offset = -this.font.getTextWidth(this.getText()) / 2.0f;
        } else if (this.align == FontAlign.RIGHT) {
            offset = -this.font.getTextWidth(this.getText());
        }
        return offset;
    }

    @Override
    public boolean containsPoint(Vector2f point) {
        // Uses the box, not the exact text rectangle, so when the text is rotated, points in the
        // box's corners also count as hits.
        return this.bounds.contains(point);
    }

    @Override
    public void draw(Color2 color) {
        // Empty text falls back to the superclass drawing; otherwise the box is drawn with a width
        // argument of 4.0f.
        if (this.getText().isEmpty()) {
            super.draw(color);
        } else {
            this.bounds.draw(color, 4.0f);
        }
    }

    public void onEditEnd() { }

    @Override
    public void addToMap(MapChangeListener listener) {
        super.addToMap(listener);
        listener.addTextItem(this);
        this.registered = true;
    }

    @Override
    public void removeFromMap(MapChangeListener listener) {
        super.removeFromMap(listener);
        listener.removeTextItem(this);
        this.registered = false;
    }

    @Override
    public boolean isRegistered() {
        return this.registered;
    }

    @Override
    public void flipHorizontal(Vector2f pivot) {
        // For LEFT, the right end of the y = 0 edge becomes the new anchor; for RIGHT, the left
        // end does, because the ends swap sides when mirrored. The point is taken to world space
        // and its x is reflected about pivot.x.
        if (this.align != FontAlign.CENTER) {
            float xOffset = this.computeTextOffset();
            Vector2f v = Vector2f.TMP_VECTOR;
            if (this.align == FontAlign.LEFT) {
                v.set(xOffset + this.font.getTextWidth(this.getText()), 0.0f);
            } else {
                v.set(xOffset, 0.0f);
            }
            v = transform.apply(v);
            // Reflection x' = 2 * pivot.x - x: with pivot.x 4 and x 7, the new x is 1.
            v.x = pivot.x * 2.0f - v.x;
            this.setPosition(v.x, v.y);
        } else {
            // Centered text needs only its position x reflected.
            this.setPosition(pivot.x * 2.0f - this.getPosition().x, this.getPosition().y);
        }
        // Rotation is negated and passed through normalizeAngle with 2π.
        this.setRotation(Utils.normalizeAngle(-this.getRotation2(), 6.2831855f));
    }

    @Override
    public void flipVertical(Vector2f pivot) {
        // For LEFT the anchor becomes the left end of the -height edge, for RIGHT the right end of
        // that edge. Reflecting y about pivot.y turns that edge into the new anchor line.
        if (this.align != FontAlign.CENTER) {
            float offset = this.computeTextOffset();
            Vector2f v = Vector2f.TMP_VECTOR;

            if (this.align == FontAlign.LEFT) {
                v.set(offset, -this.font.getHeight());
            } else {
                v.set(offset + this.font.getTextWidth(this.getText()), -this.font.getHeight());
            }
            v = transform.apply(v);
            v.y = pivot.y * 2.0f - v.y;
            this.setPosition(v.x, v.y);
        } else {
            // Here x is reflected about the middle of the box, and y is reflected about pivot.y
            // after being shifted down by the font height. For position (4, 10), height 1 and
            // pivot.y 0, the new y is 0 - (10 - 1) = -9.
            float centerX = this.bounds.min.x + (this.bounds.max.x - this.bounds.min.x) / 2.0f;
            this.setPosition(centerX * 2.0f - this.getPosition().x, pivot.y * 2.0f - (this.getPosition().y - this.font.getHeight()));
        }
        this.setRotation(Utils.normalizeAngle(-this.getRotation2(), 6.2831855f));
    }

    @Override
    public Entity copyEntity() {
        return this.createCopy();
    }

    @Override
    public Object clone() {
        return this.createCopy();
    }
}
