package com.brimeno.shoot.engine.entity.composite.elements;

import com.brimeno.shoot.engine.entity.blinker.Blinker;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;
import com.brimeno.shoot.engine.entity.composite.CompositeEntity;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sprite of a composite entity. It may spin at a constant angular speed, have its opacity driven
 * by a blinker, and, on a destroyable owner, be shown only before or only after destruction.
 */
public final class SpriteElement extends BaseElement {

    /**
     * When the sprite of a destroyable entity is shown.
     */
    public enum DestroyableShowType {
        /**
         * This matters only on a destroyable owner; with BOTH the sprite is shown either way.
         */
        BOTH, WHEN_EXPLODED, WHEN_NOT_EXPLODED
    }

    private AnimatedSprite sprite;

    private Blinker blinker;

    /**
     * Spin speed in radians per second.
     */
    private float angularSpeed;

    /**
     * Angle the sprite has turned by spinning, in radians.
     */
    private float spin;

    private DestroyableShowType destroyableShowType;

    /**
     * The last position and rotation, kept so that show can place a newly built node.
     */
    private float x, y, rotation;

    /**
     * The requested active state; the show type may still hide the sprite on a destroyable owner.
     */
    private boolean active;

    public SpriteElement(CompositeEntity owner) {
        super(owner);
        sprite = new AnimatedSprite();
        blinker = new Blinker();
        destroyableShowType = DestroyableShowType.BOTH;
        active = true;
    }

    /**
     * @return The sprite description of this element.
     */
    public final AnimatedSprite getSprite() {
        return sprite;
    }

    /**
     * @return The render node of the sprite, null until the element is shown.
     */
    public final Sprite getSpriteImage() {
        return sprite.getNode();
    }

    public final Blinker getBlinker() {
        return blinker;
    }

    /**
     * Sets the blinking type; the blinker keeps its other settings.
     */
    public final void applyBlinking(BlinkingType type) {
        blinker.setType(type);
        // without blinking the sprite goes back to its own opacity
        if (!blinker.isActive() && sprite.getNode() != null) {
            sprite.getNode().setOpacity(sprite.opacity);
        }
    }

    public final float getAngularSpeed() {
        return angularSpeed;
    }

    public final void setAngularSpeed(float angularSpeed) {
        this.angularSpeed = angularSpeed;
        // a sprite that stops spinning goes back to its own orientation
        if (angularSpeed == 0.0f) {
            spin = 0.0f;
            if (sprite.getNode() != null) {
                sprite.getNode().setPostRotation(sprite.selfOrientation);
            }
        }
    }

    public final DestroyableShowType getDestroyableShowType() {
        return destroyableShowType;
    }

    public final void setDestroyableShowType(DestroyableShowType destroyableShowType) {
        this.destroyableShowType = destroyableShowType;
        // The stored active state is applied again, so the new show type takes effect at once.
        setActive(active);
    }

    /**
     * Builds the render node of the sprite and places it.
     */
    @Override
    public final void show() {
        // The node must exist before it is placed, scaled and activated.
        sprite.ensureNode();
        sprite.setPosition(x, y);
        sprite.updateScale(rotation);
        setActive(active);
    }

    /**
     * Releases the render node; show builds it again.
     */
    @Override
    public final void hide() {
        // The position and rotation stay in x, y and rotation for the next show.
        sprite.dispose();
    }

    @Override
    public final void enter(GameMap map) {
        show();
    }

    @Override
    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        sprite.setPosition(x, y);
    }

    @Override
    public final void setRotation(float angle) {
        this.rotation = angle;
        sprite.updateScale(angle);
    }

    @Override
    public final void setActive(boolean active) {
        this.active = active;
        // WHEN_EXPLODED shows the sprite only once a destroyable owner is destroyed, and
        // WHEN_NOT_EXPLODED only until then. BOTH, or a non-destroyable owner, follows active
        // alone.
        boolean shown = active;
        if (owner.isDestroyable()) {
            if (destroyableShowType == DestroyableShowType.WHEN_EXPLODED) {
                shown = active && owner.isDestroyed();
            } else if (destroyableShowType == DestroyableShowType.WHEN_NOT_EXPLODED) {
                shown = active && !owner.isDestroyed();
            }
        }
        sprite.setActive(shown);
    }

    /**
     * @return <em>true</em> if the sprite is animated, spins or blinks.
     */
    public final boolean needsUpdate() {
        return sprite.hasMultipleFrames() || angularSpeed != 0.0f || blinker.isActive();
    }

    public final void updateState(long time, float delta) {
        // The sprite state advances even without a node; spin and blinking need the node.
        sprite.updateState(time, delta);
        Sprite node = sprite.getNode();
        if (node == null) {
            return;
        }
        if (angularSpeed != 0.0f) {
            // Positive speeds wrap into [0, 2π). For example, spin 6.2 plus 2 rad/s over 0.1 s
            // gives 6.4, which wraps to about 0.117. Negative speeds stay in (-2π, 0].
            spin = (spin + angularSpeed * delta) % ((float) Math.PI * 2.0f);
            node.setPostRotation(sprite.selfOrientation + spin);
        }
        if (blinker.isActive()) {
            blinker.updateState(time, delta);
            // The blinker value scales the sprite's own opacity; for example, opacity 0.8 and
            // value 0.5 give 0.4.
            node.setOpacity(sprite.opacity * blinker.getValue());
        }
    }

    /**
     * @return <em>true</em> if the sprite has a texture.
     */
    public final boolean isValid() {
        // An empty path counts as no texture.
        return sprite.texturePath != null && !sprite.texturePath.equals("");
    }

    /**
     * Writes the element as a sprite node holding the image and the blinker.
     */
    public final void toXml(StringBuffer buffer) {
        // The show type is written as the enum constant name, which fromXml reads back with
        // valueOf.
        buffer.append("<sprite angularSpeed=\"" + angularSpeed + "\" showType=\"" + destroyableShowType + "\">");
        buffer.append(sprite.toXml("image"));
        buffer.append(blinker.toXml("blinking"));
        buffer.append("</sprite>");
    }

    public final void fromXml(Node node) {
        Float speed = XmlUtil.getFloat(node, "angularSpeed");
        angularSpeed = speed != null ? speed.floatValue() : 0.0f;
        String showType = XmlUtil.getAttribute(node, "showType");
        // Missing attributes fall back to no spin and BOTH. An unknown show type name makes
        // valueOf throw IllegalArgumentException.
        destroyableShowType = showType != null ? DestroyableShowType.valueOf(showType) : DestroyableShowType.BOTH;
        NodeList children = node.getChildNodes();
        // Other children, text nodes included, are skipped.
        for (int i = 0; i < children.getLength(); ++i) {
            Node child = children.item(i);
            if (child.getNodeName().equals("image")) {
                sprite.fromXml(child);
            } else if (child.getNodeName().equals("blinking")) {
                blinker.fromXml(child);
            }
        }
    }

    @Override
    public final void dispose() {
        sprite.dispose();
    }
}
