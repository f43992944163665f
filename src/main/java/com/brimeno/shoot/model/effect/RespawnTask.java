/*
 * Plays a respawn flash for a player using two particle emitters (short sparks and a longer glow),
 * a point light registered with the global lighting, and a sound. onUpdate re-arms it: it moves
 * the light to the effect's position, switches it on, restarts the 800 ms fade clock and plays the
 * sound. The sound plays either at the listener or at the effect, depending on whether the owner
 * is the level's active player. updateState fades the light through fadeCurve and switches it off
 * once the window passes, and isActive keeps the effect alive until then. dispose releases the
 * sound and removes the light.
 */
package com.brimeno.shoot.model.effect;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Curve;

public class RespawnTask extends BaseEffect {

    /**
     * Shared static colour applied to both emitters and the light; nothing here writes to it, so
     * every instance shows the same tint.
     */
    private static final Color2 TINT = new Color2(0.4f, 0.7f, 1f, 1f);
    private static final long FADE_DURATION_NS = 800_000_000L;

    private SoundEffect sound;
    private PointLight light;
    private Curve fadeCurve;
    private long startTime;
    private float progress;
    private ParticleEmitter sparks;
    private ParticleEmitter glow;
    private Player owner;

    public RespawnTask() {
        particles.dispose();

        sparks = new ParticleEmitter(particles, ParticleType.burnOverLightFrame1);
        sparks.setLifeTime(250);
        sparks.setEmitInterval(20);
        sparks.setEmitRate(8f);
        sparks.setOpacityCurveValues(0f, 0.9f, 0f, 0.04f, 0.6f);
        sparks.setZoom(0.1f, 4f);
        sparks.setRotationVar((float) Math.PI * 2f);
        sparks.setUseMovementStrategy(false);
        sparks.setColor(TINT);
        sparks.setMaxEmit(3);
        sparks.setNbPerEmit(1);

        glow = new ParticleEmitter(particles, ParticleType.burnOverLightAlias);
        glow.setLifeTime(450);
        glow.setEmitInterval(20);
        glow.setEmitRate(10f);
        glow.setOpacityCurveValues(0f, 0.9f, 0f, 0.2f, 0.6f);
        glow.setZoom(0.3f, 0.7f);
        glow.setRotationVar((float) Math.PI * 2f);
        glow.setOffsetXY(0.5f, 0.5f);
        glow.setUseMovementStrategy(false);
        glow.setColor(TINT);
        glow.setMaxEmit(6);
        glow.setNbPerEmit(1);

        particles.addEmitter(sparks);
        particles.addEmitter(glow);

        // The sound's name is built from the inherited id, and both variant paths point at the
        // same file.
        sound = new SoundEffect("respawn:" + id,
                new String[]{"fx/player/respawn.wav", "fx/player/respawn.wav"}, 0.4f, 1f, 2, 20f);

        light = new PointLight();
        light.setColor(TINT);
        light.loadTexture("/textures/core/light/lightmap-point-512.png");
        light.setOuterRadius(1f);
        light.setCastShadows(false);
        light.setActive(false);
        light.setAffectedByFow(true);
        light.disableGlobalColor(false);
        GameEngine.getLighting().addLight(light);

        fadeCurve = new Curve(0f, 1f, 0f, 0.1f, 0.4f);
    }

    private void initParticles() {
        particles.dispose();
        sparks = new ParticleEmitter(particles, ParticleType.burnOverLightFrame1);
                                sparks.setLifeTime(250);
                                sparks.setEmitInterval(20);
                                sparks.setEmitRate(8f);
                                sparks.setOpacityCurveValues(0f, 0.9f, 0f, 0.04f, 0.6f);
                                sparks.setZoom(0.1f, 4f);
                                sparks.setRotationVar((float) Math.PI * 2f);
                                sparks.setUseMovementStrategy(false);
                                sparks.setColor(TINT);
                                sparks.setMaxEmit(3);
                                sparks.setNbPerEmit(1);
                                glow = new ParticleEmitter(particles, ParticleType.burnOverLightAlias);
                                glow.setLifeTime(450);
                                glow.setEmitInterval(20);
                                glow.setEmitRate(10f);
                                glow.setOpacityCurveValues(0f, 0.9f, 0f, 0.2f, 0.6f);
                                glow.setZoom(0.3f, 0.7f);
                                glow.setRotationVar((float) Math.PI * 2f);
                                glow.setOffsetXY(0.5f, 0.5f);
                                glow.setUseMovementStrategy(false);
                                glow.setColor(TINT);
                                glow.setMaxEmit(6);
                                glow.setNbPerEmit(1);
                                particles.addEmitter(sparks);
                                particles.addEmitter(glow);
    }

    /**
     * Only records the player that onUpdate uses to choose how the sound is played; it does not
     * move the effect, which is what attach does.
     */
    public final void setOwner(Player owner) {
        this.owner = owner;
    }

    /**
     * Places the effect where the player stands.
     */
    public final void attach(Player player) {
        setPosition2(player.getPosition());
    }

    @Override
    public boolean isActive() {
        return super.isActive() || light.isActive();
    }

    @Override
    protected final void onUpdate(long now, long dt) {
        super.onUpdate(now, dt);
        light.setPosition(getPosition());
        light.setActive(true);
        startTime = now;
        progress = 0f;
        // This is a reference comparison. For any other player the sound is positional at the
        // effect; for the active player it is made omnidirectional and played at the listener
        // position. If owner was never set it is null, which matches only when the level has no
        // active player.
        boolean nearbyRespawn = owner == Game.current.getLevel().getActivePlayer();
        sound.setOmni(nearbyRespawn);
        sound.playAt(nearbyRespawn ? GameEngine.getResourceLoader().getListenerPosition() : getPosition());
    }

    @Override
    public void updateState(long now, float dt) {
        super.updateState(now, dt);

        if (startTime + FADE_DURATION_NS > now) {
            // For example, 400 ms after the trigger progress is 400,000,000 / 800,000,000 = 0.5;
            // at 800 ms the condition fails and the light goes off. A progress of 0 on the trigger
            // frame leaves the intensity untouched.
            progress = (float)(now - startTime) / FADE_DURATION_NS;
            if (progress > 0f) light.setIntensity(fadeCurve.evaluate(progress));
        } else {
            light.setActive(false);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The sound belongs to this effect and is released with it, after the inherited cleanup.
        sound.dispose();
        GameEngine.getLighting().removeLight(light);
    }
}
