/*
 * Drives the part of a flag that players pick up: two sprites, a small point light, a pick sound
 * and a kinematic sensor body. The owning Flag builds it, calls createVisuals and then createBody
 * when added to a map, forwards position, angle, team and state changes, and ticks updateState.
 * While the flag has a carrier the ball tracks the carrier each tick; otherwise it spins in place.
 * Touching a Player reports the pick to the current game type.
 */
package com.brimeno.shoot.model.game.type.ctf;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.BodyConfig;
import com.brimeno.shoot.engine.collision.ContactInfo;
import com.brimeno.shoot.engine.collision.FixtureConfig;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.lighting.PointLight;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.util.math.Vector2f;

public final class FlagBall implements Updatable, Collidable {
    /**
     * Handed out as-is by getPosition and also passed to the body's setTransform.
     */
    private Vector2f position = new Vector2f();
    private Body body = null;
    private Sprite ballSprite = null;
    private Sprite ballLightSprite = null;
    private PointLight light = null;
    private SoundEffect pickSound = null;
    /**
     * Owning flag, read for its carrier, team id and pod transform.
     */
    private Flag flag = null;

    protected FlagBall(Flag flag) {
        this.flag = flag;
    }

    public final void setPosition(float f, float f2) {
        this.position.set(f, f2);
        // Sprites and light are used without checks, so createVisuals must come first; the body is
        // checked because it is built later.
        this.ballSprite.setPosition(f, f2);
        this.ballLightSprite.setPosition(f, f2);
        this.light.setPosition(f, f2);
        if (this.body != null) {
            // The body is always reset to angle 0; visual rotation lives only on the sprites.
            this.body.setTransform(this.position, 0.0f);
        }
    }

    public final void setAngle(float f) {
        this.ballSprite.setRotation(f);
        this.ballLightSprite.setRotation(f);
    }

    public final Vector2f getPosition() {
        return this.position;
    }

    /**
     * Needs both createVisuals and createBody to have run, as the body, light and sound are used
     * unchecked.
     */
    public final void applyState(FlagState flagState) {
        switch (flagState) {
            case INITIAL:
                this.ballSprite.setOffset(0.0f, 0.0f);
                this.ballLightSprite.setOffset(0.0f, 0.0f);
                setAngle(0.0f);
                // Back on the pod, the sensor body is enabled again so players can pick the ball
                // up, and the light goes out.
                this.body.setActive(true);
                this.light.setActive(false);
                this.pickSound.playAt(this.position);
                return;
            case ONFLOOR:
                // Dropped on the floor is handled like INITIAL, except that the ball stays where
                // it was last placed.
                this.ballSprite.setOffset(0.0f, 0.0f);
                this.ballLightSprite.setOffset(0.0f, 0.0f);
                setAngle(0.0f);
                this.body.setActive(true);
                this.light.setActive(false);
                this.pickSound.playAt(this.position);
                return;
            case ONPLAYER:
                // Lifted 0.3 units on y above the carrier; the body is switched off so no contacts
                // fire while the ball is carried, and the light comes on.
                this.ballSprite.setOffset(0.0f, 0.3f);
                this.ballLightSprite.setOffset(0.0f, 0.3f);
                this.body.setActive(false);
                this.light.setActive(true);
                // The pick sound plays on every transition, including drops and returns.
                this.pickSound.playAt(this.position);
                return;
            default:
                return;
        }
    }

    protected final void createVisuals() {
        TextureManager assetReloader = GameEngine.getAssetReloader();
        this.ballSprite = new Sprite(assetReloader.loadOrCreate("/textures/core/mt_2x1_flag-ball.png", null, null), FowDrawType.VISIBLE_ONLY, 0);
        this.ballLightSprite = new Sprite(assetReloader.loadOrCreate("/textures/core/mt_2x1_flag-ball.png", null, null), FowDrawType.VISIBLE_ONLY, 1);
        // Both sprites go on the layers above players, the light sprite on its own light layer.
        LayerManager.getInstance().addMesh(this.ballSprite, LayerLevel.ABOVE_PLAYER, BlendMode.NORMAL);
        LayerManager.getInstance().addMesh(this.ballLightSprite, LayerLevel.ABOVE_PLAYER_LIGHT, BlendMode.NORMAL);
        this.light = new PointLight();
        this.light.setActive(false);
        // Off until applyState switches it on for a carried ball; smaller than the pod light's 2.0
        // radius and casts no shadows.
        this.light.setOuterRadius(0.75f);
        this.light.setAffectedByFow(true);
        this.light.setCastShadows(false);
        this.light.setIntensity(1.0f);
        GameEngine.getLighting().addLight(this.light);
        // The sound name embeds the team id as it is at this moment; a later setTeam does not
        // rename it.
        this.pickSound = new SoundEffect("FLAG_PICK_" + this.flag.getTeamId(), new String[]{"fx/flag-pick.wav"});
        this.pickSound.setVolume(0.8f);
    }

    protected final void setActive(boolean z) {
        // Only the sprites are toggled; the light and body follow the flag state instead.
        this.ballSprite.setActive(z);
        this.ballLightSprite.setActive(z);
    }

    protected final void setTeam(int i) {
        // Team numbers are one-based like Flag.teamId; only the light sprite and point light are
        // tinted, while the main ball sprite keeps its own colours.
        this.ballLightSprite.setColors(TeamDeathmatchType.teamColors[i - 1]);
        this.light.setColor(TeamDeathmatchType.teamColors[i - 1]);
    }

    protected final void createBody() {
        BodyConfig bodyConfig = new BodyConfig();
        bodyConfig.type = BodyDef.BodyType.KinematicBody;
        // Placed at the pod's transform, which matches the ball's INITIAL position.
        bodyConfig.setTransform(this.flag.getPosition(), this.flag.getRotation2());
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.2f);
        FixtureConfig fixtureConfig = new FixtureConfig();
        fixtureConfig.shape = circleShape;
        // A sensor reports overlaps without a physical response, so players pass through the ball.
        fixtureConfig.isSensor = true;
        fixtureConfig.filter.categoryBits = 16;
        // Box2D pairs fixtures only when each one's mask shares a bit with the other's category,
        // so this sensor only meets fixtures whose category has the 4 bit and whose mask has the
        // 16 bit.
        fixtureConfig.filter.maskBits = 4;
        bodyConfig.addFixture(fixtureConfig);
        this.body = bodyConfig.build();
        this.body.setUserData(this);
    }

    public final void dispose() {
        if (this.body != null) {
            // Each part is checked separately, so dispose is harmless before createVisuals or
            // createBody.
            PhysicsWorld.getInstance().destroyBody(this.body);
        }
        if (this.ballSprite != null) {
            LayerManager.getInstance().removeMesh(this.ballSprite);
            this.ballSprite = null;
        }
        if (this.ballLightSprite != null) {
            LayerManager.getInstance().removeMesh(this.ballLightSprite);
            this.ballLightSprite = null;
        }
        if (this.light != null) {
            GameEngine.getLighting().removeLight(this.light);
            this.light = null;
        }
    }

    @Override // com.brimeno.shoot.model.entity.traits.Collidable
    public final boolean canCollideWith(Collidable collidable) {
        return false;
    }

    @Override // com.brimeno.shoot.model.entity.traits.Collidable
    public final boolean isCollidable() {
        return true;
    }

    @Override // com.brimeno.shoot.model.entity.traits.Collidable
    public final void onCollision(Collidable collidable, ContactInfo contactInfo) {
        // Non-player contacts are ignored; the cast assumes the running game type implements
        // FlagLookup and throws ClassCastException on the first player contact otherwise.
        if (collidable instanceof Player) {
            ((FlagLookup) Game.current.getGameType()).onFlagPicked(this.flag, (Player) collidable);
        }
    }

    @Override // com.brimeno.shoot.engine.entity.contract.Updatable
    public final void updateState(long j, float f) {
        // A carried ball skips the spin and copies the carrier's position and rotation every tick.
        if (this.flag.getCarrier() != null) {
            Player carrier = this.flag.getCarrier();
            setPosition(carrier.getPosition().x, carrier.getPosition().y);
            setAngle(carrier.getRotation2());
            this.light.setPosition(carrier.getPosition());
            return;
        }
        // idle spin: one full turn per second
        float rotation = this.ballSprite.getRotation() + (6.2831855f * f);
        // Example: 6.0 + 0.5 = 6.5 exceeds 2π and wraps to about 0.217; one subtraction is enough
        // while each step adds less than a full turn, that is while f stays below 1.
        if (rotation > 6.2831855f) {
            rotation -= 6.2831855f;
        }
        setAngle(rotation);
    }
}
