/*
 * Small spinning dirt particle on the third floor layer. It shows one randomly chosen frame of its
 * texture each time it starts, and canCollideWith returns false for any other collidable.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.PhysicsParticle;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;

import java.util.Random;

public final class DirtDebrisEffect extends PhysicsParticle {

    /**
     * Frame indices into the texture; start picks one with nextInt(4), so that bound must stay
     * equal to the array length.
     */
    private static final int[] frames = {0, 1, 2, 3};
    /**
     * One generator shared by every instance of this class.
     */
    private static final Random random = new Random();

    private float scale;

    public DirtDebrisEffect() {
        super();
        body.setFixedRotation(false);
        body.setAngularVelocity(6f);
        body.setAngularDamping(4f);
    }

    @Override
    protected final Sprite createImage() {
        Texture2 texture = GameEngine.getAssetReloader().loadOrCreate("/textures/particles/mt_2x2_dirt.png", null, null);
        Sprite image = new Sprite(texture, FowDrawType.VISIBLE_ONLY);
        LayerManager.getInstance().addMesh(image, LayerLevel.FLOOR_3, BlendMode.NORMAL);

        // The radius is 0.12 of the texture-derived size, and onScaleChanged repeats the same
        // factor.
        scale = scaleFromTexture(texture, 0.12f);

        return image;
    }

    @Override
    public final void start() {
        super.start();
        // The frame is picked on every start, so a reused particle can show a different frame each
        // time.
        image.setFrameTexCoords(frames[random.nextInt(4)]);
    }

    @Override
    protected final float getRadius() {
        return scale;
    }

    @Override
    public final boolean canCollideWith(Collidable other) {
        return false;
    }

    @Override
    protected final void onScaleChanged() {
        super.onScaleChanged();
        scale = scaleFromTexture(image.getTexture(), 0.12f);
    }
}
