/*
 * Models one muzzle of a firearm: an origin in the owner creature's frame, a base orientation with
 * optional random spread, and an optional flash sprite and point light. attachEffects builds the
 * effects hidden, activate() shows them at full intensity, and updateState fades that intensity
 * each frame while moving the effects along with the owner creature. A nonzero spread needs
 * setRandom first, and updateState needs setOwner once effects are shown.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.util.math.Transform2D;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.Random;

public final class WeaponSlot implements Updatable {

    private Vector2f origin;

    private float orientation, currentAngle, spread;

    private Random random;

    private AnimatedSprite flashSprite;

    private PointLight light;

    private float intensity, fadeRate, lightRadius;

    private FirearmWeapon owner;

    private boolean enabled;

    private Transform2D transform;

    /**
     * Shared by all slots as the output point of the light transform.
     */
    private static Vector2f scratch = new Vector2f();

    public WeaponSlot(Vector2f pos) {

        this(pos, 0f, 0f, true);
    }

    public WeaponSlot(Vector2f pos, float angle) {

        this(pos, angle, 0f, true);

    }

    public WeaponSlot(Vector2f pos, float angle, float spread, boolean enabled) {
        this.origin = new Vector2f(pos);
        this.orientation = angle;
        this.enabled = enabled;
        this.spread = spread;
        this.transform = new Transform2D();
        this.fadeRate = 0.08f;
    }

    public final void setRandom(Random random) {

        this.random = random;

    }

    public final void setOwner(FirearmWeapon owner) {

        this.owner = owner;

    }

    public final void dispose() {

        if (flashSprite != null) LayerManager.getInstance()
                .removeMesh(flashSprite.getNode());
        if (light != null) GameEngine.getLighting()
                .removeLight(light);

    }

    /**
     * Only deactivation has an effect; passing true is ignored, since showing the effects is left
     * to activate().
     */
    public final void setActive(boolean active) {
        if (!active) {
            if (flashSprite != null) flashSprite.setActive(active);
            if (light != null) light.setActive(active);
        }
    }

    private void attachEffectsDefault(AnimatedSprite sprite, PointLightBuilder lightBuilder) {

        attachEffects(sprite, lightBuilder, fadeRate);

    }

    public final void attachEffects(AnimatedSprite flash, PointLightBuilder lightBuilder,
            float fadeRate) {
        // A disabled slot gets no flash or light, and its fadeRate stays unchanged.
        if (enabled) {
            this.fadeRate = fadeRate;
            if (flash != null) {
                // The flash is copied, so each slot owns its own sprite node.
                flashSprite = flash.copy();
                flashSprite.ensureNode();
                // Texture height in units of 32, halved: a 64-pixel-tall texture gives 1.0, so the
                // node is offset by -(origin.y + 0.5) in y.
                float spriteHeight = flashSprite.getNode()
                        .getTexture()
                        .getSize().y / 32f * 0.5f;
                flashSprite.getNode()
                        .setOffset(-origin.x, -(origin.y + spriteHeight / 2f));
                flashSprite.getNode()
                        .setActive(false);
            }
            if (lightBuilder != null) {
                PointLightBuilder build = lightBuilder;
                PointLight l = new PointLight();
                l.setColor(build.color);
                if (build.texturePath != null) l.loadTexture(build.texturePath);
                l.setOuterRadius(build.outerRadius);
                l.setIntensity(build.intensity);
                l.setCastShadows(build.castShadows);
                l.setAffectedByFow(build.affectedByFow);
                l.setStatic(false);
                GameEngine.getLighting()
                        .addLight(l);
                this.light = l;
                light.setActive(false);
                light.disableGlobalColor(false);
                light.setHeight(1.4f);
                // Keeps the builder's intensity as the peak, which updateState scales by the
                // fading intensity.
                lightRadius = build.intensity;
            }
        }
    }

    public final void activate() {
        if (flashSprite != null) {
            flashSprite.setActive(true);
            // Intensity is set to 1 only when a flash or a light exists.
            intensity = 1f;
        }
        if (light != null) {
            light.setActive(true);
            intensity = 1f;
        }
    }

    public final Vector2f getOrigin() {

        return origin;

    }

    public final float getAngle() {
        if (spread == 0) {
            currentAngle = orientation;
        } else currentAngle = orientation + (spread * random.nextFloat() - spread / 2f);
        return currentAngle;
    }

    private void setSpread(float spread) {

        this.spread = spread;

    }

    @Override
    public final void updateState(long time, float delta) {
        if (intensity > 0f) {
            // Scaled to 60 frames per second: at delta 1/60 the intensity drops by 0.08 a frame,
            // so from 1 it drops below 0 on the 13th frame.
            intensity -= (fadeRate * (delta * 60f));
            // Both effects are hidden only once the intensity has gone below zero.
            if (intensity < 0f) {
                intensity = 0f;
                if (flashSprite != null) flashSprite.setActive(false);
                if (light != null) light.setActive(false);
            }
        }
        if ((flashSprite != null) && (flashSprite.isActive())) {
            flashSprite.updateState(time, delta);
            flashSprite.applyOffset(owner.getCreature()
                    .getPosition());
            flashSprite.updateScale(owner.getCreature()
                    .getRotation2());
            flashSprite.setSelfOrientation(orientation);
            flashSprite.setOpacity(intensity);
        }
        if ((light != null) && (light.isActive())) {
            // The muzzle origin is mapped from the creature's local frame into world space:
            // translate to the creature, rotate by its rotation, then translate by the origin and
            // transform the zero point.
            transform.reset();
            transform.translate(owner.getCreature()
                    .getPosition());
            transform.rotate(owner.getCreature()
                    .getRotation2());
            transform.translate(origin.x, origin.y);
            transform.transformPoint(Vector2f.NULL_VECTOR, scratch);
            light.setPosition(scratch);
            light.setRotation(owner.getCreature()
                    .getRotation2());
            light.setIntensity(lightRadius * intensity);
        }
    }

}
