/*
 * Spinning floor-layer particle that shows one of eight texture frames. At each start it picks
 * from one of two frame groups according to the player blood setting. When solid it uses a fixed
 * collision mask, and it accepts collision with any other collidable.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.particle.PhysicsParticle;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.MathUtil;

public class SmokeSprite extends PhysicsParticle {

    /**
     * Two groups of four: indices 0 to 3 hold frames 8 to 11, and indices 4 to 7 hold frames 12 to
     * 15.
     */
    private static final int[] frames = {8, 9, 10, 11, 12, 13, 14, 15};

    private float scale;

    public SmokeSprite() {
        super();
        body.setFixedRotation(false);
        body.setAngularVelocity(6f);
        body.setAngularDamping(4f);
    }

    @Override
    protected final Sprite createImage() {
        Texture2 texture = GameEngine.getAssetReloader().loadOrCreate("/textures/particles/mt_4x4_blood.png", null, null);
        Sprite image = new Sprite(texture, FowDrawType.VISIBLE_ONLY);
        LayerManager.getInstance().addMesh(image, LayerLevel.FLOOR_3, BlendMode.NORMAL);

        scale = scaleFromTexture(texture, 0.4f);

        return image;
    }

    @Override
    public final void start() {
        super.start();
        boolean flip = GameConfig.getInstance().player.blood;
        // The blood setting picks the index bounds, 0 and 4 when it is true and 4 and 8 when it is
        // false, so each setting draws from a different group of frames.
        image.setFrameTexCoords(frames[MathUtil.randomInt(flip ? 0 : 4, flip ? 4 : 8)]);
    }

    @Override
    protected final float getRadius() {
        return scale;
    }

    @Override
    protected final short getMaskBits() {
        // The mask follows the solid flag on each call; a particle that is not solid returns 0.
        if (solid) {
            return 385;
        }
        return 0;
    }

    @Override
    public final boolean canCollideWith(Collidable other) {
        return true;
    }

    @Override
    protected final void onScaleChanged() {
        super.onScaleChanged();
        scale = scaleFromTexture(image.getTexture(), 0.4f);
    }
}
