/*
 * Particle drawn with burn blending on a randomly picked floor layer. Its size is fixed by that
 * layer when the image is created and ignores later scale requests.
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
import com.brimeno.shoot.util.math.MathUtil;

public class StarParticle extends ParticleEntity {

    public static final LayerLevel[] LAYERS = new LayerLevel[] {
            LayerLevel.FLOOR,
            LayerLevel.FLOOR_2,
            LayerLevel.FLOOR_3,
            LayerLevel.FLOOR_LIGHT,
            LayerLevel.ONFLOOR,
            LayerLevel.ONFLOOR_LIGHT
    };

    private int layerIndex;

    @Override
    protected final Sprite createImage() {
        Texture2 texture = GameEngine.getAssetReloader().loadOrCreate(getTexturePath(), null, null);
        Sprite image = new Sprite(texture, FowDrawType.VISIBLE_ONLY, 2);
        applyRandomLayer(image);
        return image;
    }

    // Picks a random floor layer; deeper layers get a slightly larger scale
    private void applyRandomLayer(Sprite image) {
        // Used directly as an index into LAYERS, so it must lie between 0 and LAYERS.length - 1.
        layerIndex = MathUtil.randomInt(LAYERS.length);
        // Index 0 gives 0.1 and index 5 gives 0.1 + 0.15 * 5 / 6 = 0.225, so no star reaches 0.25.
        float scale = 0.1f + (0.15f * ((float)layerIndex / (float) LAYERS.length));
        image.setUniformScale(scale);
        LayerManager.getInstance().addMesh(image, LAYERS[layerIndex], BlendMode.BURN);
    }

    private static String getTexturePath() {
        return "/textures/particles/mt_4x4_base.png";
    }

    /**
     * The scale is reported as a constant 1 and setScale is empty, so these hooks never change the
     * size chosen in applyRandomLayer.
     */
    @Override
    protected final float getScale() {
        return 1f;
    }

    @Override
    protected final void setScale(float scale) {
    }
}
