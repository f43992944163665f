package com.brimeno.shoot.editor.model.entity;

import com.brimeno.shoot.editor.util.EditorUtils;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.composite.EntityLink;
import com.brimeno.shoot.engine.entity.composite.elements.BlockerElement;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.lighting.BlockerCollideType;
import com.brimeno.shoot.model.map.MapChangeListener;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;

/**
 * An editable composite entity with optional grid alignment.
 *
 */
public class CompositeEntity extends com.brimeno.shoot.engine.entity.composite.CompositeEntity
        implements EditableEntity {
    /**
     * Is the composite part of the world map?
     */
    private boolean registered;

    /**
     * The time when the last hit was recorded. This is used for drawing the
     * explosion radius for a short while afterwards.
     */
    private long hitTime;

    /**
     * Link whose target entity is highlighted together with this composite.
     */
    private EntityLink linkedEntity;
    /**
     * Property key under which the grid flag is persisted, so it survives toXml and loadFromXml.
     */
    private static final String gridAlignedKey = "gridAligned";
    private static final String objectKey = "object";
    private boolean gridAligned;

    // -----------------------------------------------

    public CompositeEntity() {
        // onLoaded reads the grid flag from properties; the following call writes the field back
        // so the property is always present, as "false" on a fresh instance.
        onLoaded();
        setGridAligned(gridAligned);
    }

    /**
     * Determine whether the specified location matches the pivot
     * position of the entity, which is where it gets dragged around
     * with the mouse cursor.
     *
     * @param cursorPos
     *            The position in world space.
     * @return True if selected.
     */
    @Override
    public final boolean containsPoint(final Vector2f cursorPos) {
        // Selection order is sprite images, then blockers, then a 0.5 unit ring around the pivot;
        // the first match wins.
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).getSpriteImage().containsPoint(cursorPos)) {
                return true;
            }
        }
        for (int i = 0; i < blockers.size(); i++) {
            if (blockers.get(i).getBlocker().contains(cursorPos)) {
                return true;
            }
        }
        if (position.distance(cursorPos) <= 0.5f) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateState(final long ctime, final float delta) {
        super.updateState(ctime, delta);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(final Color2 color) {
        // Default radius 0.5 matches the marker ring; it is replaced by the first sprite's radius
        // only when that sprite is valid.
        float radius = 0.5f;
        if (sprites.size() > 0 && sprites.get(0).isValid()) {
            // use the first sprite and draw a boundary ring based on its radius
            radius = sprites.get(0).getSprite().getRadius();
            GLPrimitiveDrawer.drawCircle(position, radius, color, 4);
        } else if (blockers.size() > 0 && blockers.get(0).isValid()) {
            // draw the vertices of every valid blocker
            for (int i = 0; i < blockers.size(); i++) {
                if (blockers.get(i).isValid()) {
                    blockers.get(i).getBlocker().drawVertices(color, 4.0f);
                }
            }

            drawMarker(color, true, 1.0f);

        } else {
            drawMarker(color, true, 1.0f);
        }

        for (final EntityLink link : links) {
            final Entity target = link.getTarget();
            if (target != null) {

                // Uses a shared scratch vector, so its contents are only meaningful until the next
                // user of TMP_VECTOR overwrites them.
                Vector2f tmpVector = Vector2f.TMP_VECTOR;

                // Starts each link line on the outline circle: direction to the target, scaled to
                // the radius, offset by our position. For example, a target 4 units to the right
                // with radius 0.5 starts the line 0.5 units right of the pivot.
                target.getPosition().sub(getPosition(), tmpVector);
                tmpVector.normalise().scale(radius);
                tmpVector.add(getPosition());
                GLPrimitiveDrawer.drawLineWidth(tmpVector, target.getPosition(), color, 3.0f);
                GLPrimitiveDrawer.drawPoint(color, target.getPosition(), 8.0f);
            }
        }

        // if the last hit was recent, draw the explosion radius of the
        // blockers that collide with player bullets
        final long now = GameEngine.getTimer().getCurrentTime();
        // The timer value is treated as nanoseconds here: 3000000000 means the explosion radius
        // stays visible for three seconds after recordHitTime.
        if (hitTime + 3000000000L > now) {
            for (int i = 0; i < blockers.size(); i++) {
                final BlockerElement cbi = blockers.get(i);
                if (cbi.getBlocker().getCollideType() == BlockerCollideType.PLAYER_BULLETS) {
                    GLPrimitiveDrawer.drawDashedCircle(cbi.getBlocker().getCenter(), getExplosionRadius(cbi),
                            Color2.HIGHLIGHT, 4f, 1.0f, true);
                }
            }
        }

        if (linkedEntity != null) {
            final Entity target = linkedEntity.getTarget();
            if (target != null) {
                target.drawMarker(color, true, 1.0f);
            }
        }
    }

    /**
     * Same drawing as draw(Color2); drawBull is not read.
     */
    public void drawDetails(final Color2 color, boolean drawBull) {
        float radius = 0.5f;
        if (sprites.size() > 0 && sprites.get(0).isValid()) {
            // use the first sprite and draw a boundary ring based on its radius
            radius = sprites.get(0).getSprite().getRadius();
            GLPrimitiveDrawer.drawCircle(position, radius, color, 4);
        } else if (blockers.size() > 0 && blockers.get(0).isValid()) {
            // draw the vertices of every valid blocker
            for (int i = 0; i < blockers.size(); i++) {
                if (blockers.get(i).isValid()) {
                    blockers.get(i).getBlocker().drawVertices(color, 4.0f);
                }
            }

            drawMarker(color, true, 1.0f);

        } else {
            drawMarker(color, true, 1.0f);
        }

        for (final EntityLink link : links) {
            final Entity target = link.getTarget();
            if (target != null) {
                Vector2f tmpVector = Vector2f.TMP_VECTOR;
                target.getPosition().sub(getPosition(), tmpVector);
                tmpVector.normalise().scale(radius);
                tmpVector.add(getPosition());
                GLPrimitiveDrawer.drawLineWidth(tmpVector, target.getPosition(), color, 3.0f);
                GLPrimitiveDrawer.drawPoint(color, target.getPosition(), 8.0f);
            }
        }

        // if the last hit was recent, draw the explosion radius of the
        // blockers that collide with player bullets
        final long now = GameEngine.getTimer().getCurrentTime();
        if (hitTime + 3000000000L > now) {
            for (int i = 0; i < blockers.size(); i++) {
                final BlockerElement cbi = blockers.get(i);
                if (cbi.getBlocker().getCollideType() == BlockerCollideType.PLAYER_BULLETS) {
                    GLPrimitiveDrawer.drawDashedCircle(cbi.getBlocker().getCenter(), getExplosionRadius(cbi),
                            Color2.HIGHLIGHT, 4f, 1.0f, true);
                }
            }
        }

        if (linkedEntity != null) {
            final Entity target = linkedEntity.getTarget();
            if (target != null) {
                target.drawMarker(color, true, 1.0f);
            }
        }
    }

    /**
     * Set the link whose target is highlighted when drawing the outline.
     * 
     * @param entityLink
     */
    public final void setLinkedEntity(EntityLink entityLink) {
        linkedEntity = entityLink;
    }

    /**
     * Record the current time as the time of the last hit.
     */
    public final void recordHitTime() {
        hitTime = GameEngine.getTimer().getCurrentTime();
    }

    /**
     * Draw the object marker when there is no valid sprite.
     */
    public final void draw() {
        // The marker stands in for the visual only when the first sprite is missing or invalid;
        // later sprites are not checked.
        if (sprites.size() == 0 || !sprites.get(0).isValid()) {
            drawMarker(Color2.HIGHLIGHT, false, 1.0f);
        }
    }

    public void drawMarker(final Color2 color, final boolean thick, final float sw) {
        GLPrimitiveDrawer.drawDashedCircle(position, 0.5f, color, thick ? 4 : 1, 1.0f, false);
        color.apply(1.0f);

        // draw rotation indicator
        GL11.glBegin(GL11.GL_LINES);
        // Draws a line from 0.5 to 1.0 units out along orientation plus a quarter turn, showing
        // which way the composite faces.
        position.add(Geometry.fromPolar(0.5f, orientation + 1.5707964f), Vector2f.TMP_VECTOR)
                .draw();
        position.add(Geometry.fromPolar(1.0f, orientation + 1.5707964f), Vector2f.TMP_VECTOR)
                .draw();
        GL11.glEnd();

        // text
        Vector2f tmpPos = Camera.getInstance().project(position);
        final Font font = GameEngine.getAssets().getFont("FONT_DEBUG");
        // Centres the label horizontally on the projected screen position and shifts it half a
        // line height.
        float w = font.getTextWidth("object");
        float h = font.getHeight();

        font.draw(tmpPos.x - w / 2, tmpPos.y + h / 2, "object", color);
    }

    @Override
    public final float getWidth() {
        if (sprites.size() > 0) {
            // Width spans the bounds of active sprites only; if none are active, minX stays above
            // maxX and the superclass width is used.
            float minX = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            for (final SpriteElement pair : sprites) {
                Sprite sprite;
                if ((sprite = pair.getSpriteImage()) != null && sprite.isActive()) {
                    minX = Math.min(minX, sprite.getBounds().min.x);
                    maxX = Math.max(maxX, sprite.getBounds().max.x);
                }
            }
            // Requires a positive extent, so a zero-width result also falls back to the superclass
            // value.
            if (minX < maxX) {
                return maxX - minX;
            } else {
                return super.getWidth();
            }
        } else {
            return super.getWidth();
        }
    }

    @Override
    public final float getHeight() {
        if (sprites.size() > 0) {
            float minY = Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            for (final SpriteElement pair : sprites) {
                Sprite sprite;
                if ((sprite = pair.getSpriteImage()) != null && sprite.isActive()) {
                    minY = Math.min(minY, sprite.getBounds().min.y);
                    maxY = Math.max(maxY, sprite.getBounds().max.y);
                }
            }
            if (minY < maxY) {
                return maxY - minY;
            } else {
                return super.getHeight();
            }
        } else {
            return super.getHeight();
        }
    }

    /**
     * Turn automatic position rounding on or off.
     */
    public final void setGridAligned(boolean value) {
        gridAligned = value;
        // The flag is mirrored into the property map so it is saved with the entity.
        setProperty(gridAlignedKey, String.valueOf(value));
    }

    public final boolean isGridAligned() {
        return gridAligned;
    }

    @Override
    public final void setPosition(float x, float y) {
        if (gridAligned) {
            // Snaps down to a quarter unit: for example, 1.37 becomes floor(5.48)/4 = 1.25 and
            // -0.1 becomes -0.25.
            x = (float) (Math.floor(x * 4) / 4.0);
            y = (float) (Math.floor(y * 4) / 4.0);
        }
        super.setPosition(x, y);
    }

    /**
     * Shows the elements and refreshes the sprites without adding the composite to a map, so a
     * brush template can be drawn while it is being edited.
     */
    public final void createVisuals() {
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).show();
        }
        refreshSprites();
    }

    @Override
    public final void addToMap(final MapChangeListener mapManager) {
        super.addToMap(mapManager);
        // Elements are shown before refreshSprites and activation so the refreshed sprites reflect
        // the visible state.
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).show();
        }
        refreshSprites();
        setActive(true);
        mapManager.addCompositeEntity(this);
        registered = true;
    }

    @Override
    public final void removeFromMap(final MapChangeListener mapManager) {
        super.removeFromMap(mapManager);
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).hide();
        }
        mapManager.removeCompositeEntity(this);
        registered = false;
    }

    @Override
    public final boolean isRegistered() {
        return registered;
    }

    // -----------------------------------------------

    @Override
    protected final void onLoaded() {
        super.onLoaded();
        setGridAligned(EditorUtils.getBoolean(getProperty(gridAlignedKey), false));
    }

    // -----------------------------------------------

    @Override
    public final void flipHorizontal(final Vector2f center) {
        // After moving the pivot, each sprite's flip flag, x offset and self orientation are
        // mirrored so the visuals match the new side.
        EditorUtils.mirrorXAround(this, center, true);

        // mirror sprites
        for (int i = 0; i < sprites.size(); i++) {
            SpriteElement cv = sprites.get(i);
            AnimatedSprite s = cv.getSprite();
            s.setFlipX(!s.flipX);
            s.setOffset(-s.offset.x, s.offset.y);
            // Negates the angle and wraps it back into the 0 to 2π range.
            s.setSelfOrientation(Utils.normalizeAngle(-s.selfOrientation, 6.2831855f));
        }
        // mirror blockers
        for (int i = 0; i < blockers.size(); i++) {
            BlockerElement ce = blockers.get(i);
            // force the blocker to refresh
            ce.getBlocker().refresh();
        }
    }

    @Override
    public final void flipVertical(final Vector2f center) {
        EditorUtils.mirrorYAround(this, center, true);

        // mirror sprites
        for (int i = 0; i < sprites.size(); i++) {
            SpriteElement cv = sprites.get(i);
            AnimatedSprite s = cv.getSprite();
            // The entity turns to π minus its angle, a horizontal mirror plus a half turn, so each
            // sprite takes the same flip, x offset and self orientation changes as in flipHorizontal.
            s.setFlipX(!s.flipX);
            s.setOffset(-s.offset.x, s.offset.y);
            s.setSelfOrientation(Utils.normalizeAngle(-s.selfOrientation, 6.2831855f));
        }
        // mirror blockers
        for (int i = 0; i < blockers.size(); i++) {
            BlockerElement ce = blockers.get(i);
            // force the blocker to refresh
            ce.getBlocker().refresh();
        }
    }

    // -----------------------------------------------

    /**
     * Create an independent copy of this entity.
     */
    @Override
    public final com.brimeno.shoot.engine.entity.Entity copyEntity() {
        return createCopy();
    }

    @Override
    public Object clone() {
        return createCopy();
    }

    /**
     * XML round trip gives a deep copy of properties and elements; a new id keeps it distinct in
     * the registry.
     */
    private CompositeEntity createCopy() {
        CompositeEntity newInstance = new CompositeEntity();
        newInstance.readXml(XmlUtil.parse(toXmlString()).getFirstChild(), true);
        newInstance.setId(EntityRegistry.nextId());
        return newInstance;
    }

    // -----------------------------------------------
}
