/*
 * Drives a player's melee swing. init builds the swipe animation, a point light, the swing sound
 * and an inactive sensor body, and it must run before any other call. startSwing, once the
 * one-second cooldown has passed, switches all of them on for 300 ms. updateState then moves
 * progress from 0 to 1, positions everything from it and the owner, and calls stop at the end.
 * While the sensor is active, onCollision reports each other player at most once per swing through
 * the MeleeHitAction handler, and getDamage rates the hit at 40.
 */
package com.brimeno.shoot.model.weapon;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.FrameAnimation;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.actions.MeleeHitAction;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Curve;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.HashSet;
import java.util.Set;

public final class MeleeWeapon implements Updatable, Collidable, Damager {

    private Player owner;
    private FrameAnimation swipeSprite;
    private PointLight lightSource;
    private Body hitBody;
    private Curve opacityCurve;
    private Curve scaleCurve;
    private SoundEffect swingSound;

    /**
     * startTime, endTime and cooldownEnd are timer times in nanoseconds; progress is the fraction
     * of the active 300 ms that has passed.
     */
    private long startTime;
    private long endTime;
    private long cooldownEnd;
    private float progress;

    private static float swingArc = 90f;
    private static final long ACTIVE_NANOS = 300_000_000L;

    /**
     * Players already reported in the current swing; startSwing clears it.
     */
    private Set hitPlayers;

    @Override
    public final DamagerType getDamagerType() {
        return DamagerType.MELEE;
    }

    public MeleeWeapon(Player owner) {
        this.owner = owner;
        this.opacityCurve = new Curve(0f, 1f, 0f, 0.5f, 0.3f);
        this.scaleCurve = new Curve(0.6f, 1.2f, 1.2f, 1.0f, 0f);
        this.hitPlayers = new HashSet();
    }

    // Kinematic sensor in front of the player that detects hits during a swing.
    private void createHitbox() {
        PolygonShape shape = new PolygonShape();
        float blade = 0.6f;
        float tip = 0.7f;
        float w = 0.35f;
        float tw = 0.12f;
        // A blade shape: 0.56 wide at the owner, 0.7 wide at 0.6 ahead and narrowing to 0.24 at
        // the tip, 0.7 ahead.
        shape.set(new Vector2f[]{
            new Vector2f( w,  blade),
            new Vector2f( tw, tip),
            new Vector2f(-tw, tip),
            new Vector2f(-w,  blade),
            new Vector2f(-0.28f, 0f),
            new Vector2f( 0.28f, 0f)
        });
        FixtureDef fix = new FixtureDef();
        fix.shape = shape;
        // As a sensor it reports contacts without pushing anything. The body starts inactive and,
        // being kinematic, is moved only by setTransform in applyTransforms.
        fix.isSensor = true;
        fix.filter.categoryBits = 2;
        fix.filter.maskBits = 260;
        BodyDef bd = new BodyDef();
        bd.active = false;
        bd.type = BodyDef.BodyType.KinematicBody;
        hitBody = PhysicsWorld.getInstance().getWorld().createBody(bd);
        hitBody.createFixture(fix);
        // Lets contact handling find this weapon from the body.
        hitBody.setUserData(this);
    }

    public final boolean isReady(boolean allowEarlyTick) {
        // Without allowEarlyTick the weapon counts as ready 10 ms early: at 995 ms after a swing
        // starts, isReady(false) is true but isReady(true) is false.
        long tolerance = allowEarlyTick ? 0L : 10_000_000L;
        return GameEngine.getTimer().getCurrentTime() > (cooldownEnd - tolerance);
    }

    public final void startSwing() {
        if (isReady(true)) {
            swipeSprite.reset();
            swipeSprite.setActive(true);
            lightSource.setActive(true);
            hitBody.setActive(true);
            startTime = GameEngine.getTimer().getCurrentTime();
            endTime = startTime + ACTIVE_NANOS;
            // The next swing is allowed one second after this one starts, well after the 300 ms
            // active window ends.
            cooldownEnd = startTime + 1_000_000_000L;
            progress = 0f;
            swingSound.playAt(owner.getPosition());
            hitPlayers.clear();
        }
    }

    public final boolean isActive() {
        return swipeSprite.isActive();
    }

    @Override
    public final void updateState(long now, float dt) {
        // applyTransforms runs before progress is recomputed, so each frame draws with the
        // previous frame's progress. For example, 150 ms into the swing gives 0.5.
        if (swipeSprite.isActive()) {
            swipeSprite.updateState(now, dt);
            applyTransforms();
            swingSound.setPosition(owner.getPosition());
            progress = (float)(now - startTime) / (float)(endTime - startTime);
        }
        // progress keeps its last value after a swing, so stop runs again on every update until
        // startSwing resets it to 0.
        if (progress >= 1f) {
            stop();
        }
    }

    public final void stop() {
        swipeSprite.setActive(false);
        lightSource.setActive(false);
        hitBody.setActive(false);
        swipeSprite.stop();
    }

    private void applyTransforms() {
        // The swipe moves from 0.1 to 0.7 behind the owner's origin: at progress 0.5, y is -0.4.
        float y = -0.1f - progress * 0.6f;
        swipeSprite.setOffset(0f, y);
        swipeSprite.setOpacity(opacityCurve.evaluate(progress));
        swipeSprite.setUniformScale(scaleCurve.evaluate(progress));
        swipeSprite.setPosition3(owner.getPosition());
        swipeSprite.setRotation(owner.getRotation2());
        lightSource.setPosition(owner.getPosition());
        // The light is pushed forward by -y along the facing direction, and its intensity follows
        // 0.8 of the sprite's opacity.
        lightSource.getPosition().add(owner.getFacingDirection().x * -y, owner.getFacingDirection().y * -y);
        lightSource.setIntensity(swipeSprite.getOpacity() * 0.8f);
        hitBody.setTransform(owner.getPosition(), owner.getRotation2());
    }

    public final void init() {
        TextureManager mgr = GameEngine.getAssetReloader();
        swipeSprite = new FrameAnimation(mgr.loadOrCreate("/textures/player/weapons/mt_4x2_melee.png", null, null), FowDrawType.VISIBLE_ONLY, 37f, true);
        swipeSprite.setLooping(false);
        // Matches ACTIVE_NANOS, so the animation and the hit window last the same 300 ms.
        swipeSprite.setDuration(300_000_000L);
        swipeSprite.setOffset(0f, -0.4f);
        swipeSprite.setUniformScale(1.4f);
        LayerManager.getInstance().addMesh(swipeSprite, LayerLevel.ABOVE_PLAYER_LIGHT, BlendMode.NORMAL);
        lightSource = new PointLight();
        lightSource.setColor(Color2.fromHex("51c0ff"));
        lightSource.setOuterRadius(2.0f);
        lightSource.setHeight(1.4f);
        lightSource.setAffectedByFow(true);
        lightSource.disableGlobalColor(false);
        lightSource.setIlluminateBlockers(false);
        GameEngine.getLighting().addLight(lightSource);
        swingSound = new SoundEffect("melee_sound", new String[]{"fx/weaponry/weapons/melee.wav"});
        swingSound.setVolume(0.5f);
        if (owner instanceof ControllablePlayer) {
            swingSound.markLocal();
        }
        createHitbox();
    }

    private void dispose() {
        if (swingSound != null) {
            swingSound.dispose();
        }
    }

    @Override
    public final void onCollision(Collidable other, ContactInfo contact) {
        // The owner's own body is ignored, and hitPlayers limits each player to one report per
        // swing.
        if (other == owner) return;
        if (other instanceof Player) {
            Player player = (Player) other;
            if (!hitPlayers.contains(player)) {
                hitPlayers.add(player);
                Game.current.notifyHandler(MeleeHitAction.class, this, player);
            }
        }
    }

    @Override
    public final boolean canCollideWith(Collidable other) {
        // Returning false here does not stop onCollision: hits are handled one-sided in
        // onCollision, and isCollidable follows the swipe's active state.
        return false;
    }

    @Override
    public final boolean isCollidable() {
        return swipeSprite.isActive();
    }

    public final Player getOwner() {
        return owner;
    }

    @Override
    public final float getDamage() {
        return 40f;
    }

    @Override
    public final Creature getCreature() {
        return owner;
    }
}
