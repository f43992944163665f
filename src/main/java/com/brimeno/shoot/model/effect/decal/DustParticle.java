/*
 * Dust streak particle drawn with burn blending on the light layer, stretched much wider than it
 * is tall.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.ParticleEntity;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;

public class DustParticle extends ParticleEntity {

    /**
     * Used as the x scale factor, not as a velocity: setScale multiplies by it and getScale
     * divides by it.
     */
    private static final float SPEED = 60f;
    private static final float SIZE_FACTOR = 0.28f;

    @Override
    protected final Sprite createImage() {
        Texture2 texture = GameEngine.getAssetReloader().loadOrCreate("/textures/particles/mt_4x4_base.png", null, null);
        Sprite image = new Sprite(texture, FowDrawType.VISIBLE_ONLY, 3);
        image.setScale(SPEED, SIZE_FACTOR);
        image.setForceVisible(true);
        LayerManager.getInstance().addMesh(image, LayerLevel.LIGHT, BlendMode.BURN);

        return image;
    }

    @Override
    protected final float getScale() {
        // Inverts setScale by dividing the x scale back out: setScale(2) stores x = 120 and y =
        // 0.56, and this returns 120 / 60 = 2.
        return image.getScale().x / SPEED;
    }

    @Override
    protected final void setScale(float scale) {
        image.setScale(SPEED * scale, SIZE_FACTOR * scale);
    }
}
