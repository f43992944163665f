/*
 * A single pooled particle: a sprite whose opacity and scale follow optional curves over a fixed
 * lifetime, and which an optional ParticleMotion can move. The sprite comes from createImage,
 * which returns null here, or from loadTexture. Nearly every method reads the sprite, so one of
 * the two must supply it before the particle is positioned, started or updated. Callers set the
 * lifetime, curves and motion, then call start, which hands the lifetime to the motion.
 * updateState then drives the curves each frame, and once endTime is reached it deactivates the
 * particle and drops its motion.
 */
package com.brimeno.shoot.engine.particle;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Locatable;
import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.FrameAnimation;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Curve;
import com.brimeno.shoot.util.math.Vector2f;

public class ParticleEntity implements ManagedEntity, Locatable, Updatable {

    /**
     * Drawn sprite; position, rotation, tint and activity calls are forwarded to it.
     */
    protected Sprite image;
    /**
     * Lifetime bounds use the same clock as the currentTime passed to updateState; setLifetime's
     * parameter names mark them as nanoseconds.
     */
    protected long startTime;
    protected long endTime;
    private Curve alphaCurve;
    private Curve scaleCurve;
    private ParticleMotion motion;
    private boolean animated;
    private int frame;

    public ParticleEntity() {
        image = createImage();
    }

    /**
     * Hook for subclasses to supply the sprite at construction; it runs from this constructor,
     * before subclass field initializers.
     */
    protected Sprite createImage() {
        return null;
    }

    public final void loadTexture(String textureName,
    		BlendMode blendMode,
    		LayerLevel layer,
                                  FowDrawType fowDrawType) {
        TextureManager loader = GameEngine.getAssetReloader();
        // Replaces any sprite from createImage with a frame animation over the loaded texture,
        // then registers it for drawing on the given layer with the given blending.
        image = new FrameAnimation(loader.loadOrCreate(textureName, null, null), fowDrawType, 15f, false);
        LayerManager.getInstance().addMesh(image, layer, blendMode);
    }

    public final void setMotion(ParticleMotion value) {
        motion = value;
    }

    public final void setAnimated(boolean value) {
        animated = value;
    }

    private boolean isAnimated() {
        return animated;
    }

    public final void setFrame(int value) {
        // Skips redundant texture-coordinate updates; since frame starts at 0, a first call with 0
        // changes nothing on the sprite.
        if (frame != value) {
            image.setFrameTexCoords(value);
            frame = value;
        }
    }

    public final void setFrames(int[] frames) {
        // Animated particles on a FrameAnimation get the whole list; otherwise only the first
        // entry is shown as a still frame, and a null or empty list leaves the frame as it is.
        if (animated && image instanceof FrameAnimation) {
            FrameAnimation fa = (FrameAnimation) image;
            fa.setFrames(frames);
        }
        else if (frames != null && frames.length > 0) {
            setFrame(frames[0]);
        }
    }

    @Override
    public void setPosition2(Vector2f value) {
        image.setPosition3(value);
    }

    @Override
    public final Vector2f getPosition() {
        return image.getPosition();
    }

    public void setVelocity(Vector2f speedVector) {

    }

    private long getDuration() {
        return endTime - startTime;
    }

    public void setLinearDamping(float aLinearDamping) {

    }

    public final void setLifetime(long startNs, long endNs) {
        startTime = startNs;
        endTime = endNs;
        // Only a FrameAnimation is given the duration, so its playback spans the particle's life.
        if (image instanceof FrameAnimation) {
            FrameAnimation fa = (FrameAnimation) image;
            fa.setDuration(endNs - startNs);
        }
    }

    @Override
    public void updateState(long currentTime, float deltaTime) {
        // Expiry is checked first, so the last update before endTime is the last one that changes
        // opacity or scale.
        if (currentTime >= endTime) {
            setActive(false);
            return;
        }
        if (image.isActive()) {
            image.updateState(currentTime, deltaTime);
            // Normalised age: with startTime 1000, endTime 3000 and currentTime 2000 it is 0.5.
            // Curves are evaluated on this 0..1 range, and without a curve opacity and scale go to
            // 1.
            float dRatio = (float) (currentTime - startTime)
                    / (float) (endTime - startTime);
            float alpha = 1.0f;
            if (alphaCurve != null)
                alpha = alphaCurve.evaluate(dRatio);
            if (alpha != image.getOpacity()) {
                image.setOpacity(alpha);
            }
            float scale = 1.0f;
            if (scaleCurve != null)
                scale = scaleCurve.evaluate(dRatio);
            // Scale is set only when it changes, so the onScaleChanged hook fires only then.
            if (scale != getScale()) {
                setScale(scale);
            }
        }
    }

    protected float getScale() {
        return image.getUniformScale();
    }

    protected void setScale(float value) {
        image.setUniformScale(value);
        onScaleChanged();
    }

    protected void onScaleChanged() {

    }

    @Override
    public void onCreation() {

    }

    /**
     * Opacity starts at 0 and is raised by the first updateState. The motion receives the
     * lifetime, so setLifetime and setMotion must be called before this.
     */
    public void start() {
        setActive(true);
        image.setOpacity(0f);
        float scale = 1f;
        if (scaleCurve != null) {
            scale = scaleCurve.evaluate(0f);
        }
        setScale(scale);
        if (motion != null) {
            motion.start(endTime - startTime);
        }
    }

    @Override
    public boolean isActive() {
        return image.isActive();
    }

    public void setActive(boolean value) {
        image.setActive(value);
        if (motion != null) {
            motion.setActive(value);
            // Deactivation also drops the motion, so a reused particle needs setMotion again
            // before its next start.
            if (!value) {
                motion = null;
            }
        }
    }

    public final void setTint(Color2 tint) {
        image.setColors(tint);
    }

    public void setSolid(boolean solid) {

        return;
    }

    private Curve getAlphaCurve() {
        return alphaCurve;
    }

    public final void setAlphaCurve(Curve curve) {
        alphaCurve = curve;
    }

    private Curve getScaleCurve() {
        return scaleCurve;
    }

    public final void setScaleCurve(Curve curve) {
        scaleCurve = curve;
    }

    @Override
    public final void setRotation(float value) {
        image.setPostRotation(value);
    }

    @Override
    public final float getRotation2() {
        return image.getPostRotation();
    }

    @Override
    public void dispose() {
    }
}
