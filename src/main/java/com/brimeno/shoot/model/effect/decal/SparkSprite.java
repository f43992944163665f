/*
 * Print particle on the blood layer that shows one of two texture frames, chosen at each start
 * from the player blood setting.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.particle.PhysicsParticle;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;

public class SparkSprite extends PhysicsParticle {

    private float scale;

    @Override
    protected final Sprite createImage() {
        Texture2 texture = GameEngine.getAssetReloader().loadOrCreate("/textures/particles/mt_2x1_bloodprint.png", null, null);
        
        Sprite image = new Sprite(texture, FowDrawType.VISIBLE_ONLY);
        LayerManager.getInstance().addMesh(image, LayerLevel.BLOOD, BlendMode.NORMAL);

        // The radius is 0.4 of the texture-derived size, and onScaleChanged must use the same
        // factor.
        scale = scaleFromTexture(texture, 0.4f);

        return image;
    }

    @Override
    public final void start() {
        super.start();
        boolean flip = GameConfig.getInstance().player.blood;
        // Frame 0 when the blood setting is true, frame 1 otherwise; the setting is read on every
        // start, so changing it affects the next particle started.
        image.setFrameTexCoords(flip ? 0 : 1);
    }

    @Override
    protected final float getRadius() {
        return scale;
    }

    @Override
    protected final void onScaleChanged() {
        super.onScaleChanged();
        scale = scaleFromTexture(image.getTexture(), 0.4f);
    }
}
