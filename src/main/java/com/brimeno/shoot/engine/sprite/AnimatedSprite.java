/*
 * Holds the editable settings of a sprite that can step through several texture frames, and
 * mirrors them onto a FrameAnimation node that ensureNode builds lazily and registers with the
 * layer manager when a texture loads. Setters such as setZoom and setOpacity store the value and
 * forward it to the node if one exists, so values set earlier are applied when the node is built.
 * Playback, position and update calls do nothing until ensureNode has run, and dispose unregisters
 * the node so the next ensureNode builds a fresh one. fromXml and toXml share one set of attribute
 * names.
 */
package com.brimeno.shoot.engine.sprite;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.math.Vector2f;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Node;

public final class AnimatedSprite implements Updatable {
    public String texturePath;
    public int[] textureIndices;
    public FowDrawType fowType;
    public BlendMode blendMode;
    public LayerLevel layer;
    public Vector2f offset;
    public Color2 color;
    public float opacity;
    public float colorFactor;
    public float selfOrientation;
    public float fps;
    public boolean flipX;
    public boolean flipY;
    public AnimatedSprite() { this(null); }
    /**
     * Sets the defaults for each new instance: fog type BOTH, NORMAL blend, ONFLOOR layer,
     * opacity, color factor and zoom of 1, a single frame at index 0, looping at 15 fps, and no
     * node.
     */
    private AnimatedSprite(Sprite _alt) {
        this.fowType = FowDrawType.BOTH;
        this.blendMode = BlendMode.NORMAL;
        this.node = null;
        this.layer = LayerLevel.ONFLOOR;
        this.opacity = 1.0f;
        this.colorFactor = 1.0f;
        this.offset = new Vector2f();
        this.color = Color2.DEFAULT.copy();
        this.selfOrientation = 0.0f;
        this.textureIndices = new int[]{0};
        this.looping = true;
        this.fps = 15.0f;
        this.zoom = 1.0f;
    }
    /**
     * Copies the settings but not the node or animation, so the copy draws nothing until its own
     * ensureNode runs. Multi-frame index arrays are duplicated; a single index goes into the
     * copy's default one-element array, so an empty source array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final AnimatedSprite copy() {
        final AnimatedSprite animatedSprite = new AnimatedSprite();
        animatedSprite.texturePath = this.texturePath;
        if (this.textureIndices.length > 1) {
            animatedSprite.textureIndices = new int[this.textureIndices.length];
            System.arraycopy(this.textureIndices, 0, animatedSprite.textureIndices, 0, this.textureIndices.length);
        }
        else {
            animatedSprite.textureIndices[0] = this.textureIndices[0];
        }
        animatedSprite.fowType = this.fowType;
        animatedSprite.blendMode = this.blendMode;
        animatedSprite.layer = this.layer;
        animatedSprite.offset.set(this.offset);
        animatedSprite.opacity = this.opacity;
        animatedSprite.colorFactor = this.colorFactor;
        animatedSprite.selfOrientation = this.selfOrientation;
        animatedSprite.color.set(this.color);
        animatedSprite.zoom = this.zoom;
        animatedSprite.fps = this.fps;
        animatedSprite.looping = this.looping;
        animatedSprite.flipX = this.flipX;
        animatedSprite.flipY = this.flipY;
        return animatedSprite;
    }
    /**
     * Builds the node on the first call only and returns that same node afterward. A null or empty
     * texture path leaves the texture null, and the node is then built from the stored fields but
     * not added to the layer manager.
     */
    public final Sprite ensureNode() {
        if (this.node == null) {
            Texture2 texture2 = null;
            if (this.texturePath != null && !this.texturePath.equals("")) {
                final TextureManager assetReloader = GameEngine.getAssetReloader();
                final String texturePath = this.texturePath;
                texture2 = assetReloader.loadOrCreate(texturePath, null, null);
            }
            this.animation = new FrameAnimation(texture2, this.fowType, this.fps, false);
            // Only null is checked here, so an empty path still sets the first frame's coordinates
            // although no texture was loaded.
            if (this.texturePath != null) {
                this.animation.setFrameTexCoords(this.textureIndices[0]);
            }
            this.animation.setFrames(this.textureIndices);
            this.animation.setLooping(this.looping);
            // node and animation now refer to the same object; animation keeps the FrameAnimation
            // type for frame-rate and playback calls.
            this.node = this.animation;
            this.node.setOffset(this.offset.x, this.offset.y);
            this.node.setOpacity(this.opacity);
            this.node.setColorScale(this.colorFactor);
            this.node.setColors(this.color);
            this.node.setPostRotation(this.selfOrientation);
            this.node.setActive(true);
            this.node.setUniformScale(this.zoom);
            this.node.setFlipX(this.flipX);
            this.node.setFlipY(this.flipY);
            if (texture2 != null) {
                LayerManager.getInstance().addMesh(this.node, this.layer, this.blendMode);
            }
        }
        return this.node;
    }
    public final boolean hasMultipleFrames() { return this.textureIndices.length > 1; }
    public final float getRadius() {
        // Falls back to 1 before the node exists.
        return (this.node != null) ? this.node.getRadius() : 1.0f;
    }
    /**
     * Kept so that a zoom set before ensureNode becomes the node's uniform scale when it is built.
     */
    private float zoom;
    public final void setZoom(final float zoom) {
        this.zoom = zoom;
        if (this.node != null) {
            this.node.setUniformScale(zoom);
        }
    }
    public final float getZoom() {
        return this.zoom;
    }
    /**
     * Stores the caller's array without copying it, so later changes to that array show here.
     * Frame coordinates go straight to the node only when there is exactly one index.
     */
    public final void setTextureIndices(final int[] textureIndices) {
        this.textureIndices = textureIndices;
        if (this.animation != null) {
            this.animation.setFrames(textureIndices);
        }
        if (this.node != null && textureIndices.length == 1) {
            this.node.setFrameTexCoords(textureIndices[0]);
        }
    }
    public final int[] getTextureIndices() { return this.textureIndices; }
    /**
     * Makes the existing node reload itself from this sprite; before ensureNode nothing happens.
     */
    public final void notifyChanged() { if (this.node != null) this.node.load(this); }
    /**
     * Defaults to true and is changed only by copy and fromXml.
     */
    private boolean looping;
    private FrameAnimation animation;
    private Sprite node;
    /**
     * Before ensureNode only the field changes, and the animation takes it up when it is built.
     */
    public final void setFps(final float fps) {
        this.fps = fps;
        if (this.animation == null) {
            return;
        }
        this.animation.setFrameRate(fps);
    }
    public final void setFlipX(final boolean flipX) {
        this.flipX = flipX;
        if (this.node != null) {
            this.node.setFlipX(flipX);
        }
    }
    public final void setFlipY(final boolean flipY) {
        this.flipY = flipY;
        if (this.node != null) {
            this.node.setFlipY(flipY);
        }
    }
    public final float getFps() { return this.fps; }
    /**
     * Unregisters and drops the node while keeping every setting, so a later ensureNode builds and
     * registers a new one; a second call does nothing.
     */
    public final void dispose() {
        if (this.node != null) {
            LayerManager.getInstance().removeMesh(this.node);
            this.node = null;
            this.animation = null;
        }
    }
    /**
     * These three change what ensureNode uses to load or register the node; on an existing node
     * they only call notifyChanged.
     */
    public final void setBlendMode(final BlendMode blendMode) { this.blendMode = blendMode; this.notifyChanged(); }
    public final void setLayer(final LayerLevel layer) { this.layer = layer; this.notifyChanged(); }
    public final void setTexturePath(final String texturePath) { this.texturePath = texturePath; this.notifyChanged(); }
    public final Sprite getNode() { return this.node; }
    private void setNode(final Sprite node) { this.node = node; }
    /**
     * Forwards the value as the node's rotation, which is separate from the post-rotation that
     * setSelfOrientation sets.
     */
    public final void updateScale(final float rotation) { if (this.node != null) this.node.setRotation(rotation); }
    public final void setSelfOrientation(final float selfOrientation) { this.selfOrientation = selfOrientation; if (this.node != null) this.node.setPostRotation(selfOrientation); }
    public final float getSelfOrientation() { return this.selfOrientation; }
    /**
     * Position is not stored, so calls made before ensureNode are lost; applyOffset behaves the
     * same way.
     */
    public final void setPosition(final float n, final float n2) { if (this.node != null) this.node.setPosition(n, n2); }
    public final void setOffset(final float n, final float n2) { this.offset.set(n, n2); if (this.node != null) this.node.setOffset(n, n2); }
    public final void applyOffset(final Vector2f vector2f) { if (this.node != null) this.node.setPosition3(vector2f); }
    public final void setOpacity(final float opacity) { this.opacity = opacity; if (this.node != null) this.node.setOpacity(opacity); }
    /**
     * Reports false while there is no node; setActive has no effect before ensureNode, which
     * always activates the node it builds.
     */
    public final boolean isActive() { return this.node != null && this.node.isActive(); }
    public final void setActive(final boolean active) { if (this.node != null) this.node.setActive(active); }
    private void setColorFactor(final float colorFactor) { this.colorFactor = colorFactor; if (this.node != null) this.node.setColorScale(colorFactor); }
    /**
     * Updates the stored color through setRgb, then passes the whole stored color to the node.
     */
    public final void setColorRgb(final float n, final float n2, final float n3) { this.color.setRgb(n, n2, n3); if (this.node != null) this.node.setColors(this.color); }
    private void setColor(final Color2 colors) { this.color.set(colors); if (this.node != null) this.node.setColors(colors); }
    public final void play() { if (this.animation != null) this.animation.play(); }
    public final void stop() { if (this.animation != null) this.animation.stop(); }
    private void reset() { if (this.animation != null) this.animation.reset(); }
    @Override
    public final void updateState(final long n, final float n2) { if (this.node != null) this.node.updateState(n, n2); }
    private void applyColorTransform(final Color2 color2, final float n) { if (this.node != null) { this.node.setColors(color2); this.node.setColorScale(n); } }
    /**
     * Fills the fields from XML attributes without touching an existing node. opacity,
     * selfOrientation, fowType, blendMode and level are parsed without a null check; flipX, flipY,
     * colorFactor and color keep their current values when their attribute is null, while zoom
     * falls back to 1.
     */
    public final void fromXml(final Node node) {
        String attribute = null;
        this.texturePath = XmlUtil.getAttribute(node, "texturePath");
        this.textureIndices = Utils.parseIntArray(XmlUtil.getAttribute(node, "textureIndex"));
        this.fowType = FowDrawType.valueOf(XmlUtil.getAttribute(node, "fowType"));
        this.blendMode = BlendMode.valueOf(XmlUtil.getAttribute(node, "blendMode"));
        this.layer = LayerLevel.valueOf(XmlUtil.getAttribute(node, "level"));
        this.offset.fromXmlAttribute(XmlUtil.getAttribute(node, "offset"));
        if ((attribute = XmlUtil.getAttribute(node, "flipX")) != null) {
            // Boolean.valueOf gives true only for the text true, in any letter case.
            this.flipX = Boolean.valueOf(attribute);
        }
        if ((attribute = XmlUtil.getAttribute(node, "flipY")) != null) {
            this.flipY = Boolean.valueOf(attribute);
        }
        this.opacity = Float.parseFloat(XmlUtil.getAttribute(node, "opacity"));
        if ((attribute = XmlUtil.getAttribute(node, "zoom")) != null) {
            this.zoom = Float.parseFloat(attribute);
        }
        else {
            this.zoom = 1.0f;
        }
        if ((attribute = XmlUtil.getAttribute(node, "colorFactor")) != null) {
            this.colorFactor = Float.parseFloat(XmlUtil.getAttribute(node, "colorFactor"));
        }
        if ((attribute = XmlUtil.getAttribute(node, "color")) != null) {
            this.color.fromXmlAttribute(attribute);
        }
        this.selfOrientation = Float.parseFloat(XmlUtil.getAttribute(node, "selfOrientation"));
        // fps and looping are read only for multi-frame sprites, matching toXml, which writes them
        // only in that case; single-frame sprites keep their current values.
        if (this.textureIndices.length > 1) {
            this.fps = Float.parseFloat(XmlUtil.getAttribute(node, "fps"));
            this.looping = Boolean.parseBoolean(XmlUtil.getAttribute(node, "looping"));
        }
    }
    /**
     * Writes a self-closing element named by the argument, carrying the attributes that fromXml
     * reads. A null texture path is written as an empty string, which ensureNode also treats as
     * having no texture.
     */
    public final String toXml(final String s) {
        final StringBuffer sb = new StringBuffer();
        sb.append("<" + s);
        sb.append(" texturePath=\"" + ((this.texturePath == null) ? "" : this.texturePath) + "\"");
        sb.append(" textureIndex=\"" + Utils.joinInts(this.textureIndices) + "\"");
        sb.append(" fowType=\"" + this.fowType + "\"");
        sb.append(" blendMode=\"" + this.blendMode + "\"");
        sb.append(" level=\"" + this.layer + "\"");
        sb.append(this.offset.toXmlAttribute("offset"));
        sb.append(" flipX=\"" + this.flipX + "\"");
        sb.append(" flipY=\"" + this.flipY + "\"");
        sb.append(" opacity=\"" + this.opacity + "\"");
        sb.append(this.color.toXmlAttribute("color"));
        sb.append(" colorFactor=\"" + this.colorFactor + "\"");
        sb.append(" zoom=\"" + this.zoom + "\"");
        sb.append(" selfOrientation=\"" + this.selfOrientation + "\"");
        if (this.textureIndices.length > 1) {
            sb.append(" fps=\"" + this.fps + "\"");
            sb.append(" looping=\"" + this.looping + "\"");
        }
        sb.append("/>");
        return sb.toString();
    }
    @Override
    public final Object clone() { return this.copy(); }
    /**
     * Forwards the flag to the node's cull exemption; calls made before ensureNode are lost.
     */
    public final void setBlockersPresent(final boolean cullExempt) { if (this.node != null) this.node.setCullExempt(cullExempt); }
}
