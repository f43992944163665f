/*
 * Short-lived flame burst with a glow. The constructor sets up one ember emitter and a fog-of-war
 * point light registered with the layer manager. Each emit call reconfigures that emitter, then
 * colours, places and activates the light and starts the effect. updateState fades the light down
 * on every update and switches it off at zero, and isActive stays true while either particles or
 * the light remain.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.lighting.FowPointLight;
import com.brimeno.shoot.util.Color2;

public class TorchFlame extends BaseEffect {

    /**
     * Light alpha used by emit and emitDefault, which take no scale of their own.
     */
    private static final float DEFAULT_LIGHT_SCALE = 0.6f;
    private ParticleEmitter particles2;

    private Color2 color;
    private FowPointLight light;
    private float lightSpread;

    public TorchFlame() {
        super();

        // Empties the inherited particle container, so particles2 is its only emitter.
        particles.dispose();

        particles2 = new ParticleEmitter(particles, ParticleType.burnOverLightAlias);
        particles2.setLinearDamping(2.0f);
        // A lifetime of 450 is the same value emitScaled restores when the particle setting is 2
        // or lower.
        particles2.setLifeTime(200 * 2 + 50);
        particles2.setLifeTimeVar(80);
        particles2.setEmitRate(60);
        particles2.setOpacity(0.04f, 0.4f);
        particles2.setOrientationVar((float) Math.PI * 0.8f);
        particles2.setUseMovementStrategy(true);
        particles2.setBlendFlags(257);
        particles2.setInheritVelocity(true);
        particles.addEmitter(particles2);

        color = Color2.DEFAULT.copy();

        light = new FowPointLight(FowDrawType.VISIBLE_ONLY, color);
        light.setRadius(0.65f);
        light.setAlpha(DEFAULT_LIGHT_SCALE);

        LayerManager.getInstance().addLight(light);
    }


    /**
     * Updates the existing color object in place rather than replacing the field, so the object
     * passed to the light's constructor is the one that changes.
     */
    private void setColor(Color2 color) {
        this.color.set(color);
    }

    /**
     * Rebuilds the single emitter and reassigns particles2, so later emit calls configure the new
     * one.
     */
    private void createParticles() {
        particles.dispose();

        particles2 = new ParticleEmitter(particles, ParticleType.burnOverLightAlias);
        particles2.setLinearDamping(2);
        particles2.setLifeTime(200 * 2 + 50);
        particles2.setLifeTimeVar(80);
        particles2.setEmitRate(60);
        particles2.setOpacity(0.04f, 0.4f);
        particles2.setOrientationVar((float) Math.PI * 0.8f);
        particles2.setUseMovementStrategy(true);
        particles2.setBlendFlags(257);
        particles2.setInheritVelocity(true);
        particles.addEmitter(particles2);

    }

    /**
     * The fixed spread of 0.8 gives scatter 0.8 by about 0.133; velocity 2 gives speed 4 with
     * variance 2.
     */
    private void emitDefault(Color2 color, int maxParticles) {
        emitScaled(color, maxParticles, 0.8f, 2f, DEFAULT_LIGHT_SCALE);
    }

    public final void emit(Color2 color, int maxParticles, float spread, float vel) {
        emitScaled(color, maxParticles, spread, vel, DEFAULT_LIGHT_SCALE);
    }

    /**
     * Every call rewrites each emitter setting it uses, so one TorchFlame can be re-emitted with
     * new values. For example, spread 1.2 and vel 3 give scatter 1.2 by 0.2 and speed 6 with
     * variance 3.
     */
    public final void emitScaled(Color2 color, int maxParticles, float spread, float vel, float lightScale) {

        particles2.setOrientationVar((float) Math.PI * 0.8f);
        particles2.setScatterXY(spread, spread / 6);
        particles2.setLinSP(vel * 2);
        particles2.setLinSPVar(vel);
        particles2.setColor(color);
        particles2.setMaxEmit(maxParticles);
        particles2.setNbPerEmit(2);

        // A particle setting above 2 selects short, non-moving particles (150 lifetime, damping
        // 5); otherwise the 450 lifetime and damping 2 are restored. Both branches set all three
        // values, so a changed setting applies from the next emit.
        if (GameConfig.getInstance().display.particles.getValue() > 2) {
            particles2.setLinearDamping(5.0f);
            particles2.setLifeTime(150);
            particles2.setUseMovementStrategy(false);
        } else {
            particles2.setLinearDamping(2.0f);
            particles2.setLifeTime(200 * 2 + 50);
            particles2.setUseMovementStrategy(true);
        }

        light.setColor(color);
        // This alpha is the starting point that updateState fades down from.
        light.setAlpha(lightScale);
        light.setPosition(getPosition());
        light.setActive(true);

        // Started last, so the effect runs with the settings just applied.
        super.start();
    }


    /**
     * Performs the same steps as emitScaled.
     */
    private void emitInternal(Color2 color, int maxParticles, float spread, float vel, float lightScale, boolean fow) {

        particles2.setOrientationVar((float) Math.PI * 0.8f);
        particles2.setScatterXY(spread, spread / 6);
        particles2.setLinSP(vel * 2);
        particles2.setLinSPVar(vel);
        particles2.setColor(color);
        particles2.setMaxEmit(maxParticles);
        particles2.setNbPerEmit(2);

        if (GameConfig.getInstance().display.particles.getValue() > 2) {
            particles2.setLinearDamping(5.0f);
            particles2.setLifeTime(150);
            particles2.setUseMovementStrategy(false);
        } else {
            particles2.setLinearDamping(2.0f);
            particles2.setLifeTime(200 * 2 + 50);
            particles2.setUseMovementStrategy(true);
        }

        light.setColor(color);
        light.setAlpha(lightScale);
        light.setPosition(getPosition());
        light.setActive(true);

        super.start();
    }

    @Override
    public boolean isActive() {
        // The light's fade can outlast the particles, so either one keeps the effect alive.
        return super.isActive() || light.isActive();
    }

    @Override
    public void updateState(long time, float elapsed) {
        // The light's intensity is read, reduced by 1.8 × elapsed and written back as alpha. For
        // example, 0.6 − 1.8 × 0.1 = 0.42, and an elapsed total of about 0.333 brings 0.6 to zero,
        // at which point the light is switched off.
        super.updateState(time, elapsed);

        if (light.isActive()) {
            float a = light.getIntensity();
            a -= 1.8000001f * elapsed;
            if (a > 0) {
                light.setAlpha(a);
            } else {
                light.setActive(false);
            }
        }
    }
}
