/*
 * Spinning particle drawn on the layer above the player, with its radius sized from its texture.
 */
package com.brimeno.shoot.model.effect.decal;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.PhysicsParticle;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.resources.texture.Texture2;

public class AbovePlayerEffect extends PhysicsParticle {
    
    private float scale;

    public AbovePlayerEffect() {
        super();
        // Starts with a spin that the damping slows down over time.
        body.setAngularVelocity(6f);
        body.setAngularDamping(3f);
    }

    /**
     * createImage reads this hook to pick the sprite's fog-of-war mode; a subclass overrides it to
     * return BOTH.
     */
    protected FowDrawType getFowDrawType() {
        return FowDrawType.VISIBLE_ONLY;
    }

    @Override
    protected final Sprite createImage() {
        Texture2 texture = GameEngine.getAssetReloader().loadOrCreate("/textures/particles/mt_4x4_base2.png", null, null);
        Sprite image = new Sprite(texture, getFowDrawType(), 0);
        LayerManager.getInstance().addMesh(image, LayerLevel.ABOVE_PLAYER, BlendMode.NORMAL);

        // getRadius reports the texture-derived size times 0.4, and onScaleChanged recomputes it
        // with the same factor, so the two factors must change together.
        scale = scaleFromTexture(texture, 0.4f);

        return image;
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
