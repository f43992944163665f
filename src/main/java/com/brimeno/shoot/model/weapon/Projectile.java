package com.brimeno.shoot.model.weapon;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.entity.composite.CompositeEntity;
import com.brimeno.shoot.engine.entity.contract.ManagedEntity;
import com.brimeno.shoot.engine.timer.Countdown;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.effect.SmokeEffect;
import com.brimeno.shoot.model.entity.EntityFactory;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.resources.audio.SoundEffect2;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Pooled bullet that mirrors a Box2D body. Dead (3) and idle (0) disable the body. Active (1)
 * moves with it. Hit (2) fades out and then returns to dead.
 */
public abstract class Projectile extends BulletBase implements ManagedEntity, Collidable, Damager {

    /** Intensity of the glow light at full opacity. */
    private static final float GLOW_INTENSITY = 0.5f;

    protected float fadeOutRate = 5f;
    protected float fadeInRate = 20f;
    protected SoundEffect explodeEffect;
    protected Body body;
    protected long seed;
    protected float scale;
    private Countdown sprite;
    private String spriteName;
    private SoundEffect2 flyEffect;
    private boolean active, collidable, spawned, warmingUp, velocityPending, armed;
    /**
     * -1 right after launch, 1 and 2 while a pass-through is being reported, 0 otherwise.
     */
    private int hitState = 0;
    private Vector2f lastPosition = new Vector2f();
    /**
     * Radius of the glow light that follows the bullet while it flies; 0 leaves the bullet
     * without glow.
     */
    protected float fow;
    /** Glow light of the bullet, lit while it flies when fow is above 0. */
    protected PointLight glowLight;
    /** Smooths the glow intensity from frame to frame; its factor sets how fast it follows. */
    protected Smoother appliance;
    /** Travel distance past which the bullet explodes; 0 for no limit. */
    protected float maxDistance;
    /** Radius of the bullet's splash, for the bullets that splash. */
    protected float splashRadius;
    /** A bouncing bullet rebounds off everything that is not a creature instead of exploding. */
    private boolean bounces;
    private boolean glowAdded;

    public Projectile() {
        glowLight = new PointLight();
        glowLight.setActive(false);
        glowLight.setCastShadows(false);
        glowLight.setAffectedByFow(true);
        appliance = new Smoother(2);
        // initSprite runs before createBody so subclass visuals exist when the body is built.
        // setState(3) dereferences body, so it must come after createBody.
        initSprite();
        body = createBody();
        scale = 1f;
        setState(3); // dead
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Creates the sprites and lights of the bullet.
     */
    protected abstract void initSprite();

    /**
     * Creates the Box2D body.
     *
     * @return Body
     */
    protected abstract Body createBody();

    public final boolean isSpawned() {

        return spawned;

    }

    public final void setSpawned(boolean spawned) {

        this.spawned = true;

    }

    public final void setArmed(boolean armed) {

        this.armed = armed;

    }

    public final void setFlySound(String s) {
        flyEffect = new SoundEffect2("bullet:fly", s, 0.16f, 1f, 2, 10f);
    }

    public final void setExplosionSounds(String... s) {
        explodeEffect = new SoundEffect("bullet:explode", s, 0.1f, 0.9f, 2, 20f);
        explodeEffect.setPitchVariance(0.2f);
        explodeEffect.setVolumeVariance(0.2f);
    }

    @Override
    public void setState(int state) {

        super.setState(state);

        switch (state) {
            case 0: // idle
            case 3: // dead
                body.setActive(false);
                glowLight.setActive(false);
                active = false;
                collidable = false;
                break;
            // The body is left as it was, so contacts may still arrive, but collidable false makes
            // onCollision ignore them.
            case 2: // hit
                active = true;
                collidable = false;
                break;
            default:
                collidable = true;
                active = true;
                body.setActive(true);
                break;
        }
    }
    @Override
    public final boolean isCollidable() {

        return collidable;

    }

    @Override
    public boolean isActive() {

        return active;

    }

    @Override
    public void dispose() {

        super.dispose();
        if (explodeEffect != null) explodeEffect.dispose();
        if (flyEffect != null) flyEffect.dispose();
        if (glowAdded) GameEngine.getLighting().removeLight(glowLight);

    }

    public final float getTravelDistance() {

        return lastPosition.distance(position);

    }

    public final void launch(float boost, long seed) {
        // Only a dead or idle bullet can be launched. Calls on a bullet in flight are ignored.
        if ((state == 3) || (state == 0)) {
            String sprite = GameEngine.getTimer()
                    .createTimer(variant - (int) boost);
            this.sprite = GameEngine.getTimer()
                    .getTimer(sprite);
            this.seed = seed;
            lastPosition.set(position);
            body.setAngularVelocity(rotateSpeed);
            if (boost > 0) applyBoost(boost);
            else body.setLinearVelocity(speedVector);
            setState(1); // active
            warmingUp = true;
            // -1 makes canHit false until relaunch moves it to 1.
            hitState = -1;
            startFlyEffect();
            onSpawn();
            aimAt(null);
        }
    }

    public final void relaunch(float boost, Vector2f pos, Vector2f velocity) {
        body.setTransform(pos, body.getAngle());
        speedVector.set(velocity);
        applyBoost(boost);
        if (hitState == -1) hitState = 1;
    }

    private void applyBoost(float boost) {
        // Example: boost 2 with an elapsed time of 4,000,000 gives 2 / 4 + 1 = 1.5 times
        // speedVector. velocityPending makes this boosted speed last for only one update.
        float mul = 1f + (float) (boost / (((double) GameEngine.getTimer()
                .getFrameDelta()) / 1000000d));
        body.setLinearVelocity(speedVector.scale(mul, null));
        velocityPending = true;
    }

    /**
     * Called when the bullet is launched, once its position, velocity and scale are set.
     */
    protected void onSpawn() {
        lastPosition.set(position);
        appliance.reset(0f);
        if (fow > 0f) {
            if (!glowAdded) {
                GameEngine.getLighting().addLight(glowLight);
                glowAdded = true;
            }
            glowLight.setOuterRadius(fow);
            glowLight.setPosition(position.x, position.y);
            glowLight.setActive(true);
        }
    }

    /**
     * Called right after onSpawn with the point the shot aims at, or null to keep the bullet's
     * heading.
     */
    protected void aimAt(Vector2f target) {
        if (target != null) {
            setRotation(target.angle());
        }
    }

    protected void startFlyEffect() {
        setOpacity(0f);
        if (flyEffect != null) {
            flyEffect.setPosition(position);
            flyEffect.play();
        }
    }

    /**
     * Fade in.
     *
     * @param delta time delta
     */
    private void fadeIn(float delta) {
        // Example: fadeInRate 20 and delta 0.016 add 0.32 per update, so full opacity takes four
        // updates.
        if (opacity < 1) {
            opacity += fadeInRate * delta;
            if (opacity > 1) opacity = 1;
            setOpacity(opacity);
        }
    }

    /**
     * Fade out.
     *
     * @param delta time delta
     */
    private void fadeOut(float delta) {
        // Once opacity reaches 0, the next update sets the bullet dead, which also deactivates the
        // body.
        if (opacity > 0) {
            opacity = opacity - fadeOutRate * delta;
            if (opacity < 0) opacity = 0;
            setOpacity(opacity);
        } else setState(3);
    }

    @Override
    public void updateState(long timePassed, float delta) {
        super.updateState(timePassed, delta);
        switch (state) {
            case 1: // active
                // Puts back the unboosted speedVector on the first active update after a boost.
                if (velocityPending) {
                    velocityPending = false;
                    body.setLinearVelocity(speedVector);
                }
                if (warmingUp) {
                    // Until the countdown has run past 10,000,000, canHit stays false.
                    if (sprite.getElapsed() > 10000000) {
                        warmingUp = false;
                    }
                }
                if (sprite.isFinished()) {
                    // Exploding on expiry passes a null normal, so no sparks are spawned.
                    explode(null);
                } else {
                    // sync is false because the position comes from the body itself.
                    setPosition(body.getPosition().x, body.getPosition().y, false);
                    // Skipped while a boost is pending so that the boosted body velocity is not
                    // copied into the entity.
                    if (!velocityPending) setSpeed(body.getLinearVelocity().x, body
                            .getLinearVelocity().y);
                    setRotation(speedVector.angle());
                    fadeIn(delta);
                    // A pass-through is reported to the game two updates after it is flagged, and
                    // hitState then returns to 0.
                    if (hitState == 1) hitState = 2;
                    else if (hitState == 2) {
                        Game.current.onEvent(this);
                        hitState = 0;
                    }
                    if (flyEffect != null) flyEffect.setPosition(position);
                    if (maxDistance > 0f && getTravelDistance() > maxDistance) explode(null);
                }
                break;
            case 2: // hit
                fadeOut(delta);
                break;
        }
        if (flyEffect != null) flyEffect.updateState(timePassed, delta);
    }

    public final boolean canHit() {

        if ((warmingUp) || (!armed) || (hitState < 0)) return false;
        else return true;

    }

    public void setPosition(float x, float y, boolean sync) {

        super.setPosition(x, y);
        if (sync) body.setTransform(position, orientation);
        if (glowLight.isActive()) {
            glowLight.setPosition(x, y);
            glowLight.setIntensity(appliance.smooth(opacity * GLOW_INTENSITY));
        }

    }

    @Override
    public final void setPosition(float x, float y) {

        setPosition(x, y, true);

    }

    /**
     * Whether the bullet can hit the creature that fired it; it can once armed.
     */
    public final boolean isHitsOwner() {
        return armed;
    }

    /**
     * Whether the bullet explodes where it hits, which every bullet but a bouncing one does.
     */
    public final boolean isExplosive() {
        return !bounces;
    }

    public final void setBounces(boolean bounces) {
        this.bounces = bounces;
    }

    /**
     * A solid bullet explodes on whatever it hits; a bullet that is not solid bounces.
     */
    public final void setSolid(boolean solid) {
        this.bounces = !solid;
    }

    @Override
    public void setRotation(float angle) {

        // The body transform is only reset when the angle has actually changed.
        if (angle != body.getAngle()) body.setTransform(body.getPosition(), angle);
        super.setRotation(angle);

    }

    protected void onImpact(Vector2f normal) {
        if (normal != null) {
            SmokeEffect spark = (SmokeEffect) EntityFactory.getInstance()
                    .create(SmokeEffect.class);
            // At least two sparks. Example: damage 23 gives ceil(4.6) = 5.
            int sparkCount = (int) Math.max(2d, Math.ceil(getDamage() / 5f));
            spark.setPosition2(position);
            spark.setRotation(normal.angle());
            spark.configure(15f, sparkCount);
        }
    }

    @Override
    public boolean canCollideWith(Collidable e) {

        return false;

    }

    @Override
    public void onCreation() {

    }

    public final void explode(Vector2f normal) {

        // The state check makes repeated calls play the sound and notify the game only once.
        if (state != 2) {
            setState(2);
            setOpacity(1f);
            if (flyEffect != null) flyEffect.stop();
            GameEngine.getTimer()
                    .removeTimer(sprite.getId());
            if (explodeEffect != null) explodeEffect.playAt(position);
            Game.current.onEventAt(this, normal);
            onImpact(normal);
        }

    }

    protected void onHit(Collidable e, ContactInfo info) {

        // A bouncing bullet flies on after hitting anything but a creature; its body rebounds.
        if (bounces && !(e instanceof Creature)) return;

        Vector2f normal = null;
        // A normal is only passed for null or composite targets, so hits on other entities spawn
        // no sparks.
        if ((e == null) || (e instanceof CompositeEntity)) normal = info.normal;
        explode(normal);

    }

    private static void onCleanup() {}

    public final Body getBody() {

        return body;

    }

    @Override
    public final float getDamage() {

        return super.getDamage() * scale;

    }

    @Override
    public void onCollision(Collidable e, ContactInfo info) {

        // The owner is ignored until the bullet is armed.
        if ((collidable) && ((armed) || (owner != e))) {
            // Because canCollideWith here returns false, this branch always runs. The pass-through
            // branch only runs when a subclass returns true and the other side agrees.
            if (!canCollideWith(e) || ((e != null) && (!e.canCollideWith(this)))) {
                if (velocityPending) {
                    // Drops any pending boost by keeping the direction and resetting the length to
                    // speed.
                    Vector2f newVelocity = new Vector2f((Vector2) body.getLinearVelocity())
                            .normalise()
                            .scale(speed);
                    body.setLinearVelocity(newVelocity);
                    velocityPending = false;
                }
                setPosition2(info.position);
                onHit(e, info);
                if ((e != null) && (e instanceof Creature)) {
                    Creature creature = (Creature) e;
                    Game.current.onHit(this, creature, true);
                    creature.onHealthChanged(getDamage(), getCreature());
                }
            } else {
                this.hitState = 1;
            }
        }
    }
}
