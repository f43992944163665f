/*
 * Produces a short coloured flash at a point using one particle emitter and one point light
 * registered with the global lighting, both given the same tint. Each onUpdate call re-arms the
 * effect: it moves the light to the effect's position, switches it on and restarts the 250 ms fade
 * clock. updateState then drives the light's intensity through fadeCurve until the fade window
 * ends, and switches the light off. isActive keeps the effect alive while the light is still lit,
 * and dispose has to run to take the light back out of the lighting system.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Curve;

public class ExplosionFlashEffect extends BaseEffect {

    /**
     * Length of the light fade in nanoseconds, compared directly against the now values passed to
     * updateState.
     */
    private static final long FADE_DURATION_NS = 250_000_000L;

    private Color2 tint;
    private PointLight light;
    private Curve fadeCurve;
    private long startTime;
    private float progress;

    private ParticleEmitter emitter;

    public ExplosionFlashEffect() {
        // Copied so that setColor writes into this effect's own colour and never into the shared
        // white constant.
        tint = Color2.WHITE.copy();

        // The inherited particle container is disposed before the single emitter below is added to
        // it.
        particles.dispose();

        emitter = new ParticleEmitter(particles, ParticleType.burnOnFloorLight);
        emitter.setLifeTime(250);
        emitter.setEmitRate(16f);
        emitter.setOpacityCurveValues(0f, 0.75f, 0f, 0.04f, 0.9f);
        emitter.setZoom(0.1f, 3f);
        emitter.setRotationVar((float) Math.PI * 2f);
        emitter.setUseMovementStrategy(false);
        emitter.setColor(tint);
        emitter.setMaxEmit(1);
        emitter.setNbPerEmit(1);

        particles.addEmitter(emitter);

        light = new PointLight();
        light.setColor(tint);
        light.loadTexture("/textures/core/light/lightmap-point-512.png");
        light.setOuterRadius(1f);
        light.setCastShadows(false);
        light.setActive(false);
        light.setAffectedByFow(true);
        light.disableGlobalColor(false);
        GameEngine.getLighting().addLight(light);

        fadeCurve = new Curve(0f, 0.5f, 0f, 0.1f, 0.8f);
    }

    private void initParticles() {
        particles.dispose();
        emitter = new ParticleEmitter(particles, ParticleType.burnOnFloorLight);
                                emitter.setLifeTime(250);
                                emitter.setEmitRate(16f);
                                emitter.setOpacityCurveValues(0f, 0.75f, 0f, 0.04f, 0.9f);
                                emitter.setZoom(0.1f, 3f);
                                emitter.setRotationVar((float) Math.PI * 2f);
                                emitter.setUseMovementStrategy(false);
                                emitter.setColor(tint);
                                emitter.setMaxEmit(1);
                                emitter.setNbPerEmit(1);
                                particles.addEmitter(emitter);
    }

    /**
     * Places the flash on the pickup it belongs to.
     */
    public final void setOwner(PickableEntity owner) {
        setPosition2(owner.getPosition());
    }

    /**
     * Only writes into tint; the light and the emitter are handed the tint again on the next
     * onUpdate.
     */
    public final void setColor(Color2 color2) {
        tint.set(color2);
    }

    @Override
    public boolean isActive() {
        return super.isActive() || light.isActive();
    }

    @Override
    public void dispose() {
        super.dispose();
        GameEngine.getLighting().removeLight(light);
    }

    @Override
    protected final void onUpdate(long now, long dt) {
        super.onUpdate(now, dt);
        light.setPosition(getPosition());
        light.setActive(true);
        light.setColor(tint);
        emitter.setColor(tint);
        // Because the clock restarts here, a second trigger during a fade starts the fade over
        // from zero.
        startTime = now;
        progress = 0f;
    }

    @Override
    public void updateState(long now, float dt) {
        super.updateState(now, dt);

        if (startTime + FADE_DURATION_NS > now) {
            progress = (float)(now - startTime) / FADE_DURATION_NS;
            // On the trigger frame now equals startTime, so progress is 0 and the intensity keeps
            // its previous value. For example, 125 ms after the trigger progress is 125,000,000 /
            // 250,000,000 = 0.5.
            if (progress > 0f) light.setIntensity(fadeCurve.evaluate(progress));
        } else {
            light.setActive(false);
        }
    }
}
