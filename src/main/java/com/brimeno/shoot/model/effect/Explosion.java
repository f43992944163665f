/*
 * Implements a timed area blast. The constructor builds four particle emitters, an inactive sensor
 * body and an inactive point light, and onUpdate arms them at the current position, plays the
 * sound and launches fireballs. updateState moves progress from 0 toward 1 over 1.2 s, fading the
 * light, then switches the body and light off. While the body is active, onCollision damages each
 * Attackable for which findTarget returns a point, scaled by distance falloff, the damage scale
 * and the time remaining. Subclasses change the particle classes and damager type through
 * protected hooks.
 */
package com.brimeno.shoot.model.effect;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.particle.ParticleEmitter;
import com.brimeno.shoot.engine.particle.ParticleType;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.effect.decal.AbovePlayerEffect;
import com.brimeno.shoot.model.effect.decal.FireEffect;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Curve;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public class Explosion extends BaseEffect implements Collidable {

    public static final Color2 FLASH_COLOR = new Color2(1.0f, 0.9f, 0.5f, 1.0F);
    /**
     * Length of the active blast window in nanoseconds; updateState compares it against the time
     * stored by onUpdate, so both must come from the same clock.
     */
    private static final long DURATION_NANOS = 1200 * 1000 * 1000L; // 1.2s
    /**
     * Default blast radius, restored by reset and used as the baseline for scaling the fire
     * particles.
     */
    private static final float BASE_RADIUS = 3.0f;
    /**
     * Maps progress in 0..1 to light intensity in updateState.
     */
    private Curve fadeCurve;
    private PointLight lightSource;


    private long startTime;
    private boolean active;
    private Body body;
    /**
     * Fraction of DURATION_NANOS elapsed since onUpdate; it also scales damage down linearly, so
     * later contacts hurt less.
     */
    private float progress;
    private SoundEffect explosionSound;
    /**
     * Multiplier on every hit; it stays 0, and so gives zero damage, until setDamageScale is
     * called.
     */
    private float damageScale;
    /**
     * Creature credited with the damage and knockback; it stays null until addChild is called.
     */
    private Creature owner;
    /**
     * Kept in a field so setBlastRadius can rescale the core emitter's zoom.
     */
    private ParticleEmitter fireParticles;
    private float radius = BASE_RADIUS;

    public Explosion() {
        super();

        // Empties the inherited particle container so that only the four emitters built below end
        // up in it.
        particles.dispose();
        // The overridable particle getters run here, during construction, so subclass overrides
        // must return values without relying on subclass fields.
        ParticleEmitter e = new ParticleEmitter(particles, getCoreParticleType());
        e.setMaxEmit(2);
        e.setNbPerEmit(1);
        e.setEmitRate(30);
        e.setLifeTime(1000);
        e.setZoomCurveValues(1, 1, 1.5f, 0.2f, 0.8f);
        e.setOpacityCurveValues(0, 1.0f, 0.0f, 0.0f, 0.5f);
        e.setUseMovementStrategy(true);
        e.setOrientationVar((float) Math.PI * 2.0f);
        e.setLinearDamping(3.0f);
        e.setLinSP(3);
        e.setLinSPVar(1);
        fireParticles = e;

        ParticleEmitter embers = new ParticleEmitter(particles, getEmberParticleType());
        embers.setLinearDamping(6.0f);
        embers.setLifeTime(500);
        embers.setLifeTimeVar(200);
        embers.setEmitRate(240);
        embers.setOpacity(0.04f, 0.4f);
        embers.setOrientationVar((float) Math.PI * 2.0f);
        embers.setUseMovementStrategy(true);
        embers.setBlendFlags(1);
        embers.setScatterXY(0.5f, 0.125f);
        embers.setLinSP(14);
        embers.setLinSPVar(12);
        embers.setColor(FLASH_COLOR);
        embers.setMaxEmit(60);
        embers.setNbPerEmit(2);
        embers.setInheritVelocity(true);

        ParticleEmitter smoke = new ParticleEmitter(particles, getSmokeParticleType());

        smoke.setLinearDamping(4.0f);
        smoke.setLifeTime(3000);
        smoke.setMaxEmit(10);
        smoke.setNbPerEmit(4);
        smoke.setEmitRate(20);
        smoke.setOpacityCurveValues(0, 0.8f, 0, 0.04f, 0.8f);
        smoke.setZoomCurveValues(0, 1, 2, 0.04f, 0.96f);
        smoke.setOrientationVar((float) Math.PI * 2.0f);
        smoke.setLinSP(5);
        smoke.setLinSPVar(5);
        smoke.setUseMovementStrategy(true);

        ParticleEmitter dirt = new ParticleEmitter(particles, ParticleType.dirtFloor);
        dirt.setLinearDamping(4.0f);
        dirt.setLifeTime(1000);
        dirt.setLifeTimeVar(150);
        dirt.setMaxEmit(10);
        dirt.setNbPerEmit(5);
        dirt.setEmitRate(60);
        dirt.setOpacity(0.04f, 0.2f);
        dirt.setScatterXY(1.4f, 1.4f);
        dirt.setZoomCurveValues(1.4f, 1.4f, 0.6f, 0, 0.66f);
        dirt.setOrientationVar((float) Math.PI * 2.0f);
        dirt.setLinSP(15f);
        dirt.setLinSPVar(10f);
        dirt.setUseMovementStrategy(true);

        particles.addEmitter(fireParticles);
        particles.addEmitter(smoke);
        particles.addEmitter(dirt);
        particles.addEmitter(embers);


        // The body starts inactive, so its sensor reports nothing until onUpdate activates it.
        createBody();

        lightSource = new PointLight();
        lightSource.setColor(FLASH_COLOR);
        lightSource.setOuterRadius(6.0f);
        lightSource.setCastShadows(true);
        // The light stays off until onUpdate positions and activates it; dispose removes it from
        // the lighting system again.
        lightSource.setActive(false);
        lightSource.setAffectedByFow(true);
        lightSource.disableGlobalColor(false);
        lightSource.setHeight(1.8f);
        GameEngine.getLighting().addLight(lightSource);

        fadeCurve = new Curve(0.0f, 1.0f, 0.0f, 0.1f, 0.6f);


        // The sound key embeds this effect's id; the sound is released in dispose.
        explosionSound = new SoundEffect("fireexplosion:" + id, new String[]{
                "fx/weaponry/weapons/common/fire-explosion.wav"
        }, 0.75f, 1.0f, 2, 20f);
    }

    @Override
    public final void reset() {
        super.reset();
        // Going through setBlastRadius also rebuilds the fixture and resets the fire zoom, instead
        // of only assigning the field.
        setBlastRadius(BASE_RADIUS);
    }

    /**
     * The fixture has to be rebuilt because a circle's radius is fixed when the fixture is
     * created. Fire zoom scales by radius / BASE_RADIUS but never below 1: radius 6 gives s = 2
     * and zoom values 2, 2, 3, while radius 1.5 keeps s = 1.
     */
    public final void setBlastRadius(float radius) {
        this.radius = radius;

        rebuildFixture();

        float s = Math.max(radius / BASE_RADIUS, 1);
        fireParticles.setZoomCurveValues(1 * s, 1 * s, 1.5f * s, 0.2f, 0.8f);
    }

    private void createBody() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.active = false;
        body = PhysicsWorld.getInstance().getWorld().createBody(bodyDef);
        body.setUserData(this);

        rebuildFixture();
    }

    /**
     * Destroys only the first fixture, the single one this class creates. The replacement is a
     * sensor, so it reports overlaps without producing collision response.
     */
    private void rebuildFixture() {
        Array<Fixture> fixtures = body.getFixtureList();
        if (fixtures.size > 0) {
            body.destroyFixture(fixtures.get(0));
        }

        CircleShape shape = new CircleShape();
        shape.setRadius(radius);

        FixtureDef def = new FixtureDef();
        def.isSensor = true;
        def.filter.categoryBits = 64;
        def.filter.maskBits = 260;
        def.shape = shape;
        body.createFixture(def);
    }

    protected Class getCoreParticleType() {
        return FireEffect.class;
    }

    protected Class getSmokeParticleType() {
        return AbovePlayerEffect.class;
    }

    protected ParticleType getEmberParticleType() {
        return ParticleType.burnOverLightAlias;
    }

    /**
     * Rebuilds the same four emitters as the constructor and points fireParticles at the new core
     * emitter, so a later setBlastRadius scales that one.
     */
    private void createParticles() {
        particles.dispose();
        ParticleEmitter e = new ParticleEmitter(particles, getCoreParticleType());
        e.setMaxEmit(2);
        e.setNbPerEmit(1);
        e.setEmitRate(30);
        e.setLifeTime(1000);
        e.setZoomCurveValues(1, 1, 1.5f, 0.2f, 0.8f);
        e.setOpacityCurveValues(0, 1.0f, 0.0f, 0.0f, 0.5f);
        e.setUseMovementStrategy(true);
        e.setOrientationVar((float) Math.PI * 2.0f);
        e.setLinearDamping(3.0f);
        e.setLinSP(3);
        e.setLinSPVar(1);
        fireParticles = e;

        ParticleEmitter embers = new ParticleEmitter(particles, getEmberParticleType());
        embers.setLinearDamping(6.0f);
        embers.setLifeTime(500);
        embers.setLifeTimeVar(200);
        embers.setEmitRate(240);
        embers.setOpacity(0.04f, 0.4f);
        embers.setOrientationVar((float) Math.PI * 2.0f);
        embers.setUseMovementStrategy(true);
        embers.setBlendFlags(1);
        embers.setScatterXY(0.5f, 0.125f);
        embers.setLinSP(14);
        embers.setLinSPVar(12);
        embers.setColor(FLASH_COLOR);
        embers.setMaxEmit(60);
        embers.setNbPerEmit(2);
        embers.setInheritVelocity(true);

        ParticleEmitter smoke = new ParticleEmitter(particles, getSmokeParticleType());
        smoke.setLinearDamping(4.0f);
        smoke.setLifeTime(3000);
        smoke.setMaxEmit(10);
        smoke.setNbPerEmit(4);
        smoke.setEmitRate(20);
        smoke.setOpacityCurveValues(0, 0.8f, 0, 0.04f, 0.8f);
        smoke.setZoomCurveValues(0, 1, 2, 0.04f, 0.96f);
        smoke.setOrientationVar((float) Math.PI * 2.0f);
        smoke.setLinSP(5);
        smoke.setLinSPVar(5);
        smoke.setUseMovementStrategy(true);

        ParticleEmitter dirt = new ParticleEmitter(particles, ParticleType.dirtFloor);
        dirt.setLinearDamping(4.0f);
        dirt.setLifeTime(1000);
        dirt.setLifeTimeVar(150);
        dirt.setMaxEmit(10);
        dirt.setNbPerEmit(5);
        dirt.setEmitRate(60);
        dirt.setOpacity(0.04f, 0.2f);
        dirt.setScatterXY(1.4f, 1.4f);
        dirt.setZoomCurveValues(1.4f, 1.4f, 0.6f, 0, 0.66f);
        dirt.setOrientationVar((float) Math.PI * 2.0f);
        dirt.setLinSP(15f);
        dirt.setLinSPVar(10f);
        dirt.setUseMovementStrategy(true);

        particles.addEmitter(fireParticles);
        particles.addEmitter(smoke);
        particles.addEmitter(dirt);
        particles.addEmitter(embers);
    }

    /**
     * Launches one fireball per whole unit of radius at a random angle over the full circle. For
     * example, radius 3.7 gives 3 fireballs, each with width 0.3 + 3.7 / 16 ≈ 0.53.
     */
    private void spawnDebris() {
        final int n = (int) (radius);
        for (int i = 0; i < n; i++) {
            DirectedBurst effect = EntityFactory.getInstance().getFireball();
            effect.setPosition2(getPosition());
            float width = 0.3f + radius / 16.0f;
            effect.launch(MathUtil.randomRange(0, (float) (Math.PI * 2.0f)), MathUtil.randomRange(16.0f, 24.0f), 4, MathUtil.randomInt(400, 600), width);
        }
    }

    /**
     * With a direction, the effect rotates to its angle and every emitter's orientation variance
     * narrows from 2π to π; null restores 2π for all of them.
     */
    public final void setDirection(Vector2f direction) {
        if (direction != null) {
            setRotation(direction.angle());
            for (ParticleEmitter e : (List<ParticleEmitter>) particles.getEmitters()) {
                e.setOrientationVar((float) Math.PI);
            }
        } else {
            for (ParticleEmitter e : (List<ParticleEmitter>) particles.getEmitters()) {
                e.setOrientationVar((float) Math.PI * 2.0f);
            }
        }
    }

    /**
     * Only records the creature credited for the hits; nothing else is attached.
     */
    public final void addChild(Creature owner) {
        this.owner = owner;
    }

    public final void setDamageScale(float damageScale) {
        this.damageScale = damageScale;
    }

    /**
     * Every call re-arms the blast. It restarts the 1.2 s window at time, moves the body to the
     * current position and rotation, activates body and light, plays the sound and launches
     * fireballs, so a second call repeats all of these.
     */
    @Override
    public final void onUpdate(long time, long elapsed) {
        // The light is placed before setActive turns it on, so it never shows at a stale position.
        lightSource.setPosition(getPosition());

        startTime = time;
        progress = 0;
        body.setTransform(getPosition(), getRotation2());
        setActive(true);

        explosionSound.setPosition(getPosition());
        explosionSound.play();

        // Same count rule as spawnDebris: radius 3 launches 3 fireballs of width 0.4875.
        final int n = (int) (radius);
        for (int i = 0; i < n; i++) {
            DirectedBurst crate = EntityFactory.getInstance().getFireball();
            crate.setPosition2(getPosition());
            float width = 0.3f + radius / 16.0f;
            crate.launch(MathUtil.randomRange(0, (float) (Math.PI * 2.0f)), MathUtil.randomRange(16.0f, 24.0f), 4, MathUtil.randomInt(400, 600), width);

        }

    }

    @Override
    public void dispose() {
        super.dispose();
        explosionSound.dispose();
        GameEngine.getLighting().removeLight(lightSource);
    }

    /**
     * The effect stays alive while particles remain, even after the blast window has closed.
     */
    @Override
    public boolean isActive() {
        return super.isActive() || active;
    }

    /**
     * Body and light are always switched together, so contacts and glow share one window.
     */
    private void setActive(boolean active) {
        this.active = active;

        body.setActive(active);
        lightSource.setActive(active);
    }

    /**
     * Progress is the elapsed share of the window: 600 ms after onUpdate gives 0.5. Once the
     * window has passed, setActive(false) runs on every update.
     */
    @Override
    public void updateState(long time, float elapsed) {
        super.updateState(time, elapsed);

        if (startTime + DURATION_NANOS > time) {
            progress = (float) (time - startTime) / (float) DURATION_NANOS;
            lightSource.setIntensity(fadeCurve.evaluate(progress));
        } else {
            setActive(false);
        }
    }

    @Override
    public final boolean canCollideWith(Collidable target) {
        return false;
    }

    @Override
    public final boolean isCollidable() {
        return true;
    }

    /**
     * Damage needs all of these to hold in turn: the target is Attackable, findTarget returns a
     * point, that point is away from the centre, and it lies inside the radius. Creatures
     * additionally get a health change, blood and a push away from the centre.
     */
    @Override
    public final void onCollision(Collidable collidable, ContactInfo info) {
        if (collidable instanceof Attackable) {
            Attackable a = (Attackable) collidable;

            // A fresh tracer is built for each victim, because it stores per-target hit state.
            RayOcclusionCallback tracer = new RayOcclusionCallback(this, a);

            Vector2f b = a.findTarget(getPosition(), tracer);

            // A null point means findTarget found nothing to hit from here, so this target takes
            // no damage.
            if (b != null) {
                Vector2f intersect = b.sub(getPosition(), null);
                float len = intersect.length();
                // A target exactly at the centre is skipped, which also keeps normalise below from
                // seeing a zero vector.
                if (len > 0) {
                    // Linear falloff: with radius 3, a point 1.5 away gives 0.5, and a point at or
                    // beyond 3 gives nothing.
                    float falloff = 1.0f - (len / radius);
                    if (falloff > 0) {
                        DamagerType type = getDamagerType();

                        ExplosionDamager damager = new ExplosionDamager(this, type);
                        // For example, falloff 0.5, damageScale 100 and progress 0.5 give 0.5 ×
                        // 100 × 0.5 = 25.
                        float damage = falloff * damageScale * (1.0f - progress);

                        damager.setOwner(owner);
                        damager.setDamageScale(damage);

                        Game.current.onHit(damager, a, false);

                        if (a instanceof Creature) {
                            Creature creature = (Creature) a;

                            // Creatures get the health change directly, in addition to the onHit
                            // call above.
                            creature.onHealthChanged(damage, owner);
                            creature.spawnBlood(intersect.angle(), damage, falloff * 30);

                            // The push strength grows as the target gets closer to the centre:
                            // radius 3 at distance 1.5 gives a push of length 1.5 × 40 = 60 along
                            // the outward direction.
                            float dist = radius - intersect.length();
                            if (dist > 0) {
                                intersect.normalise();
                                intersect.scale(dist * 40);
                                creature.addForce(intersect);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses; the value returned is passed to each ExplosionDamager created in
     * onCollision.
     */
    protected DamagerType getDamagerType() {
        return DamagerType.ENV_EXPLOSION;
    }

}
