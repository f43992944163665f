/*
 * Computer-controlled player whose per-frame logic runs only while it is alive. Each frame it
 * combines its steering behaviours into a wanted velocity, capped by the config's maxThreshold. It
 * then advances the periodic forward probe, the target tracker, the goal evaluator, the awareness
 * tracker and the AI. Max health, health limit and max speed come from a BotConfig built for the
 * chosen skill level, not from the Creature fields. Messages the Player chain leaves unprocessed
 * go to the goal evaluator. Kills, deaths, damage and forgotten players are passed on to awareness
 * and targeting. Public helpers test room to strafe, turn the bot smoothly toward points and
 * estimate travel time.
 */
package com.brimeno.shoot.model.creature.bot;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.CategoryRayCallback;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.bot.awareness.AwarenessTracker;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.creature.bot.config.BotConfig;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.bot.config.BotWeights;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.creature.player.PlayerWeaponry;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Smoother;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.font.Font;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

public class BotPlayer extends Player {

    /**
     * Length of the forward probe ray, and the default sideways offset for strafe checks.
     */
    private static final float MAX_REACH = 2.0f;

    private BotSteering steering;
    private AwarenessTracker awareness;
    private Smoother turnSmoother;
    private BotTargetTracker targetFinder;
    private BotAi perception;
    private ThinkGoal evasion;
    private BotNavigator navigation;
    private float halfTurn;
    private BotConfig config;
    private BotWeights configOverride;
    /**
     * Sideways offset tested by canStrafeLeft and canStrafeRight; setReactionTime changes it.
     */
    private float strafeDistance = MAX_REACH;
    private int botSeed;
    private Vector2f aimPoint;
    private float distanceToTarget;
    private IntervalTimer reactionTimer;
    private IntervalTimer thinkTimer;
    private int spareCounterA;
    private int spareCounterB;
    /**
     * Lines collected for the debug overlay; describe and addDebugLine fill it during renderDebug.
     */
    private List debugLines;
    /**
     * Reused output buffer for faceTowards and canStrafe, so each call overwrites what the
     * previous one left there.
     */
    private Vector2f scratchVector;
    /** ray cast ahead of the bot, with its collision category mask */
    private CategoryRayCallback raycastResult;
    /**
     * Highest line count seen so far plus one. It only grows, which keeps the overlay's vertical
     * offsets steady from frame to frame.
     */
    private int debugLineCount = 0;

    /**
     * Constructeur d'un bot
     * 
     * @param skill
     */
    public BotPlayer(String name, BotLevel skill) {
        // The player id is a random int.
        super(MathUtil.randomInt(), name);
        // The skill level builds the config for this bot; getMaxHealth, getHealthLimit and
        // getMaxSpeed read from it from then on.
        this.config = skill.getConfigInstance(this);
        this.scratchVector = new Vector2f();
        this.aimPoint = new Vector2f();
        // Ray callback built with category mask 257 and reused by every forward probe in
        // updateGoalTick.
        this.raycastResult = new CategoryRayCallback(257);
        this.steering = new BotSteering(this);
        this.steering.getObstacleBehavior().setEnabled(true);
        this.steering.getFleeBehavior().setEnabled(true);
        // Smoother built with 20 and factor 0.35; every rotate speed computed in applyTurn goes
        // through it.
        this.turnSmoother = new Smoother(20);
        turnSmoother.setFactor(0.35f);
        MathUtil.seedRandom();
        this.configOverride = new BotWeights(true);
        this.awareness = new AwarenessTracker(this);
        this.targetFinder = new BotTargetTracker(this);
        this.evasion = new ThinkGoal(this);
        this.navigation = new BotNavigator(this);
        // Pi, returned by getHalfTurn.
        this.halfTurn = 3.1415927f;
        this.botSeed = Weapon.pickRandom();
        BotAi ai = new BotAi(this);
        attachAi(ai);
        this.perception = ai;
        this.debugLines = new ArrayList();

        // Built with 2f and 0; updateGoalTick probes only on frames where tick returns true.
        this.reactionTimer = new IntervalTimer(2f, 0);

        new IntervalTimer(4f);
        setFlagB(false);
        setBotSpeed(0f);
        // Bots get the BOT account kind and empty account ids.
        setAccountType(AccountType.BOT);
        setAccountId("");
        setAccountExternalId("");
    }

    @Override
    public final boolean isRemote() {
        return true;
    }

    public final BotConfig getConfig() {
        return config;
    }

    /**
     * Health values come from the skill config and override what Creature sets in its constructor.
     * respawnFrom therefore refills to config.maxHealth.
     */
    @Override
    public final float getMaxHealth() {
        return config.maxHealth;
    }

    @Override
    public final float getHealthLimit() {
        return config.healthLimit;
    }

    @Override
    public final float getMaxSpeed() {
        return config.maxThreshold;
    }

    public final void setBotSpeed(float speed) {
        config.raiseThreshold(speed);
    }

    public final void applyMaxSpeed() {
        setMaxSpeed(config.maxThreshold);
    }

    public final BotWeights getConfigOverride() {
        return configOverride;
    }

    /**
     * Initialise la surcharge d'attributs
     * 
     * @param cb
     */
    public final void setWeights(BotWeights cb) {
        this.configOverride = cb;
    }

    public final BotLevel getLevel() {
        return config.level;
    }

    @Override
    public final void onKilled(Damager damager, float damage) {
        // Creature marks the bot dead first. A killer that is itself a bot is then told of the
        // kill; a null killer creature fails the instanceof test. Finally this bot's awareness,
        // target and goals are wiped for its next life.
        super.onKilled(damager, damage);
        if (damager.getCreature() instanceof BotPlayer) {
            ((BotPlayer) damager.getCreature()).notifyKill(this);
        }
        config.updateState();
        awareness.reset();
        targetFinder.clearTarget();
        evasion.removeAllSubgoals();
    }

    @Override
    public final void onCollideCreature(Creature creature) {
        super.onCollideCreature(creature);
        config.updateState();
    }

    public final void notifyPlayer(Player player, float amount) {
        // only while alive
        if (getState() == 2) {
            awareness.addAwareness(player, amount);
        }
    }

    @Override
    public final void forgetPlayer(Player player) {
        super.forgetPlayer(player);
        awareness.forget(player);
        // Compares references: the target is cleared only when it is this very player.
        if (targetFinder.getTarget() == player) {
            targetFinder.clearTarget();
        }
    }

    @Override
    public final void onHealthChanged(float amount, Creature source) {
        super.onHealthChanged(amount, source);
        // Only a Player source counts as an attacker, and only while this bot is alive.
        if (getState() == 2 && source instanceof Player) {
            awareness.onAttackedBy((Player) source);
        }
    }

    public final void notifyKill(Player victim) {
        awareness.onKilled(victim);
        targetFinder.update();
    }

    public final int getBotSeed() {
        return botSeed;
    }

    @Override
    protected final PlayerWeaponry createController() {
        // Bots have no weapon controller, so Player receives null here.
        return null;
    }

    private void attachAi(BotAi ai) {
        // Registers the AI with Player and keeps a typed reference for the tick and attack calls.
        super.setAi(ai);
        this.perception = ai;
    }

    public final float getHalfTurn() {
        return halfTurn;
    }

    public final AwarenessTracker getDecision() {
        return awareness;
    }

    public final BotTargetTracker getTargetFinder() {
        return targetFinder;
    }

    public final ThinkGoal getEvasion() {
        return evasion;
    }

    public final BotNavigator getNavigation() {
        return navigation;
    }

    public final BotSteering getSteering() {
        return steering;
    }

    @Override
    public final void applyNetPlayer(NetPlayer msg) {
        super.applyNetPlayer(msg);
        // After network state is applied, the directions are rebuilt. Facing is the unit vector at
        // orientation plus pi/2, side is velocity turned a quarter turn, and aim copies facing. A
        // zero velocity stays zero, because libGDX nor() leaves zero-length vectors unchanged.
        facingDirection.set(MathUtil.cos(orientation + 1.5707964f),
                MathUtil.sin(orientation + 1.5707964f));
        velocityDirection.set((Vector2) body.getLinearVelocity()).nor();
        sideDirection.set(-velocityDirection.y, velocityDirection.x);
        aimDirection.set(facingDirection);
    }

    @Override
    protected final void syncPhysics() {
        super.syncPhysics();

        // Aim follows facing after each physics sync.
        aimDirection.set(getFacingDirection());
    }

    @Override
    public final void updateLogic(long frameTime, float delta) {
        // only while alive
        if (this.state == 2) {
            // Only this branch runs the Player update, so a dead or spawning bot does not move or
            // think.
            super.updateLogic(frameTime, delta);

            evasion.getStatus();

            Vector2f steeringForce;
            // A zero steering force sets the wanted velocity to zero. Otherwise the force is added
            // to the current body velocity, and the capped sum becomes the wanted velocity.
            if ((steeringForce = steering.calculateSteeringForce()).lengthSquared() > 0f) {
                steeringForce.add(getBody().getLinearVelocity(), steeringForce);
                float forceThreshold = steeringForce.length();
                float limit = config.maxThreshold;
                boolean wrongDirection = this.facingDirection.dot(velocityDirection) < 0f;

                // The cap is halved when the AI is busy or the bot faces away from where it moves
                // (a negative dot product). Example: maxThreshold 4 with the AI busy and a sum of
                // length 3 gives a limit of 2, so the vector is rescaled to length 2.
                if (perception.isBusy() || wrongDirection) {
                    limit = limit * 0.5f;
                }
                if (forceThreshold > limit) {
                    steeringForce.normalise().scale(limit);
                }
                this.speedVector.set(steeringForce);
            } else {
                this.speedVector.set(0, 0);

            }

            float speedSq = getBody().getLinearVelocity().len2();
            // Running means moving faster than half the cap. Squares are compared to avoid a
            // square root: with a cap of 4, speed squared must exceed 4.
            setRunning(speedSq > config.maxThreshold * 0.5f * config.maxThreshold * 0.5f);

            updateGoalTick(frameTime);

            targetFinder.tick(frameTime);
            evasion.update(frameTime);

            awareness.update(frameTime);

            perception.tick(frameTime);
            perception.updateAttack();

        }
    }

    @Override
    public final void respawn() {
        super.respawn();
        this.navigation.findNode(position).intValue();
    }

    private void updateGoalTick(long frameTime) {
        if (reactionTimer.tick(frameTime)) {
            // Casts a ray MAX_REACH ahead along facing, then pulls the point back to 90% of the
            // hit fraction so it stays short of any obstacle. Example: a hit at fraction 0.5 puts
            // the point 0.5 × 0.9 × 2 = 0.9 units ahead.
            aimPoint.set(facingDirection).scale(MAX_REACH).add(getPosition());
            PhysicsWorld.getInstance().castRay(raycastResult, getPosition(), aimPoint);
            float fraction = raycastResult.getFraction() * 0.9f;
            aimPoint.set(facingDirection).scale(fraction * MAX_REACH).add(getPosition());
            float distanceFromPlayer;

            // A negative distance from navigation is skipped, which leaves the stored distance and
            // the light state as they were.
            if ((distanceFromPlayer = this.navigation.getDistance(aimPoint)) >= 0) {
                this.distanceToTarget = distanceFromPlayer;
                updateSwitchState(this.distanceToTarget);
            }
        }
    }

    public final boolean isReachable(Vector2f target) {
        return isNear(target, false);
    }

    /**
     * Caractérise l'état du bot par rapport à une cible.
     * 
     * @param target
     * @return
     */
    public final boolean isNear(Vector2f target, boolean inRealTime) {
        // Compares squared distances: within 0.35 units normally, or within 0.1 when inRealTime is
        // set.
        float limit = 0.35f;
        if (inRealTime) {
            limit = .1f;
        }
        if (this.getPosition().distanceSquared(target) <= limit * limit) {
            return true;
        }
        return false;
    }

    @Override
    public final void onInitialize(GameplayScreen context, BaseGameType gameType) {
        super.onInitialize(context, gameType);
        navigation.setContext(context);
        evasion.createEvaluators(context, gameType);
    }

    @Override
    public final void reset(boolean gameLoaded) {
        super.reset(gameLoaded);
        awareness.init();
        perception.init();
        targetFinder.init();
        evasion.init();
        reactionTimer.init();
    }

    private boolean isClearPath(Vector2f target) {
        // Sweep of radius 0.35 with category mask 385, from the bot to the target.
        return PhysicsWorld.getInstance().canSweep(getPosition(), target, 0.35f, 385);
    }

    public final boolean canStrafeLeft(Vector2f output) {
        // (dirX, dirY) is facing turned a quarter turn, (-fy, fx); left subtracts it scaled by
        // strafeDistance, right adds it. Example: facing (1,0) and distance 2 test position +
        // (0,-2) and position + (0,2).
        float dirX = -facingDirection.y;
        float dirY = facingDirection.x;

        output.set(getPosition()).add(-dirX * strafeDistance, -dirY * strafeDistance);
        boolean result = isClearPath(output);
        return result;
    }

    public final boolean canStrafeRight(Vector2f output) {
        float dirX = -facingDirection.y;
        float dirY = facingDirection.x;

        output.set(getPosition()).add(dirX * strafeDistance, dirY * strafeDistance);
        boolean result = isClearPath(output);
        return result;
    }

    /**
     * Fixe la distance de canStrafe
     * 
     * @param distance
     */
    public final void setReactionTime(float distance) {
        this.strafeDistance = distance;
    }

    public final boolean canStrafe() {
        // Left is tried first, and the buffer keeps the last point tested, so after a false result
        // it holds the right-hand point.
        if (canStrafeLeft(scratchVector) || canStrafeRight(scratchVector)) {
            return true;
        }
        return false;
    }

    /**
     * Calcule l'estimation du temps pour rejoindre une cible en nano
     * secondes
     * 
     * @param target
     * @return
     */
    public final long getTravelTime(Vector2f target) {
        float dist = getPosition().distance(target);
        // Assumes half the speed cap: 6 units at a cap of 4 take 6 / 2 = 3 seconds, returned as
        // 3e9 nanoseconds.
        return (long) ((dist / (config.maxThreshold * 0.5f)) * 1E9f);
    }

    /**
     * 
     * @param target
     * @return
     */
    public final boolean aimAt(Vector2f target) {
        return faceTowards(target, false);
    }

    /**
     * @param target
     */
    public final boolean faceTowards(Vector2f target, boolean ignoreDelay) {
        Vector2f direction = target.sub(this.getPosition(), this.scratchVector).normalise();
        // The squared distance is clamped to [0,1], so the margin runs from 0.10 at the bot's own
        // position down to 0.02 at distance 1 or more. At distance 0.5 it is 0.02 + 0.75 × 0.08 =
        // 0.08. Close targets therefore snap from further off.
        final float fuzzyMargin = 0.02f + (1 - MathUtil.clamp(target.distanceSquared(position), 0, 1)) * 0.08f;
        // Snaps facing when the facing is within the margin of the direction (1 - dot, 0 when
        // aligned) and no delay is ignored; otherwise turns gradually and returns false.
        if (1 - facingDirection.dot(direction) < fuzzyMargin
                    && ignoreDelay == false) {
            this.facingDirection.set(direction);
            return true;
        }

        applyTurn(direction, ignoreDelay);
        return false;
    }

    /**
     * Seeks the target, at full speed when running and at half speed otherwise.
     */
    public final void moveTo(Vector2f target, boolean running) {
        steering.setTarget(target);
        steering.getSeekBehaviour().setRunning(running);
        steering.getSeekBehaviour().setEnabled(true);
    }

    /**
     * A speed of zero stops the bot: seeking is switched off and the wanted velocity cleared.
     */
    public final void setMoveSpeed(float speed) {
        steering.getSeekBehaviour().setEnabled(speed > 0f);
        if (speed <= 0f) {
            this.speedVector.set(0, 0);
        }
    }

    private void turnToward(Vector2f direction) {
        applyTurn(direction, false);
    }

    public final void applyTurn(Vector2f direction, boolean pause) {
        // Directions with a squared length of about 0.01 or less leave rotateSpeed unchanged.
        if (direction.lengthSquared() > 0.010000001f) {

            // The wrapped angle gap divided by the frame delta gives the turn rate needed to close
            // the gap this frame. Example: a gap of 0.5 at delta 0.02 gives 25, which is then
            // clamped to 12.5.
            float targetA = direction.angle();

            // différentiel angulaire
            rotateSpeed = (float) (((double) Utils.wrapAngle(this.orientation, targetA) - this.orientation)
                    / GameEngine.getTimer().getDelta());
            // limitateur de vitesse
            if (rotateSpeed > 0) {
                rotateSpeed = Math.min(12.5f, rotateSpeed);
            } else {
                rotateSpeed = Math.max(-12.5f, rotateSpeed);
            }
            // pause halves the clamped rate before smoothing.
            if (pause) {
                rotateSpeed *= 0.5f;
            }
            rotateSpeed = turnSmoother.smooth(rotateSpeed);
        }
    }


    private void updateSwitchState(float distanceFromPlayer) {
        // Uses hysteresis: the light turns off beyond 1.25 × lightDistance and back on below 0.75
        // ×, so a distance near the threshold does not toggle it every probe. With lightDistance 4
        // it goes off above 5 and on below 3. flagA marks each toggle.
        if (light.isActive()) {
            if (distanceFromPlayer > config.lightDistance * 1.25f) {
                light.setActive(false);
                setFlagA(true);
            }
        } else {
            if (distanceFromPlayer < config.lightDistance * 0.75f) {
                light.setActive(true);
                setFlagA(true);
            }
        }
    }

    @Override
    public final boolean handleMessage(EntityMessage message) {
        boolean processed;

        // The Player chain sees the message first; the goal evaluator gets only messages left
        // unprocessed.
        if ((processed = super.handleMessage(message)) == false) {
            processed = evasion.handleMessage(message);
        }

        return processed;
    }


    private void addDebugLine(String line) {
        debugLines.add(line);
    }


    @Override
    public final void renderDebug() {
        super.renderDebug();
        // nothing more while spawning
        if (getState() == 0) {
            return;
        }

        steering.render();
        // The goal evaluator adds its lines before the level line.
        evasion.describe(debugLines, 0);
        if (Log2.debugEnabled) {
            Vector2f screenPosition = Camera.getInstance().project(this.position);
            Camera.getInstance().applyView();

            Font debugFont = GameEngine.getAssets().getFont("FONT_DEBUG");
            float lineHeight = debugFont.getHeight();

            addDebugLine("level: " + config.getLevel());

            debugLineCount = Math.max(debugLineCount, debugLines.size() + 1);

            for (int i = 0; i < debugLines.size(); i++) {
                String line = (String) debugLines.get(i);
                Color2 color = Color2.DEFAULT;

                // Lines starting with ">>" are drawn in the highlight colour.
                if (line.startsWith(">>")) {
                    color = Color2.HIGHLIGHT;
                }
                float yOffset;
                // Line i is drawn (debugLineCount - i) line heights from the projected position,
                // so the first line gets the largest offset.
                yOffset = lineHeight * (debugLineCount - i);
                debugFont.draw(screenPosition.x, screenPosition.y + yOffset, line, color);
            }

            Camera.getInstance().applyFullView();
            // The list is emptied only here, after drawing.
            debugLines.clear();
        }
    }

}
