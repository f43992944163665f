/*
 * Non-looping fire animation particle that plays once across the particle's lifetime, drawn with
 * burn blending on the luminous bullet light layer. The animation object is both the particle's
 * image and what updateState advances, and it is deactivated once it stops playing.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.PhysicsParticle;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.FrameAnimation;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;

public class FireEffect extends PhysicsParticle {

    private float scale;
    private FrameAnimation animation;

    /**
     * createImage reads this to set the animation's fog-of-war mode; a subclass returns BOTH.
     */
    protected FowDrawType getFowDrawType() {
        return FowDrawType.VISIBLE_ONLY;
    }

    @Override
    protected final Sprite createImage() {
        Texture2 texture = GameEngine.getAssetReloader().loadOrCreate("/textures/particles/mt_8x8_fire3.png", null, null);
        animation = new FrameAnimation(texture, getFowDrawType(), 15f);
        animation.setLooping(false);
        LayerManager.getInstance().addMesh(animation, LayerLevel.BULLET_LUM_LIGHT, BlendMode.BURN);

        scale = scaleFromTexture(texture, 0.7f);

        return animation;
    }

    @Override
    public final void start() {
        super.start();
        // The animation is stretched to the particle's lifetime so that its last frame arrives
        // when the particle ends; calling reset before play restarts a reused particle from the
        // first frame.
        animation.setDuration(endTime - startTime);
        animation.reset();
        animation.play();
    }

    @Override
    protected final float getRadius() {
        return scale;
    }

    @Override
    protected final void onScaleChanged() {
        super.onScaleChanged();
        scale = scaleFromTexture(image.getTexture(), 0.7f);
    }

    @Override
    public void updateState(long now, float dt) {
        super.updateState(now, dt);

        animation.updateState(now, dt);

        // Because looping is off, isPlaying turns false after the last frame and the animation is
        // switched off.
        if (!animation.isPlaying()) {
            animation.setActive(false);
        }
    }
}
