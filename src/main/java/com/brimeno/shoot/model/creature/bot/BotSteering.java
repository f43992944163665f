package com.brimeno.shoot.model.creature.bot;

import com.brimeno.shoot.model.creature.bot.steering.ArriveBehavior;
import com.brimeno.shoot.model.creature.bot.steering.FleeBehavior;
import com.brimeno.shoot.model.creature.bot.steering.ObstacleAvoidance;
import com.brimeno.shoot.model.creature.bot.steering.PursueBehavior;
import com.brimeno.shoot.model.creature.bot.steering.SeekBehavior;
import com.brimeno.shoot.model.creature.bot.steering.SeparationBehavior;
import com.brimeno.shoot.model.creature.bot.steering.SteeringBehavior;
import com.brimeno.shoot.model.creature.bot.steering.WanderBehavior;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * Steering system for bot movement and behavior.
 * Combines multiple steering behaviors (seek, flee, obstacle avoidance, etc.)
 * into one steering force.
 */
public final class BotSteering {

    private static int HIGH_PRIORITY = 3;
    private static int MEDIUM_PRIORITY = 2;
    private static int LOW_PRIORITY = 1;

    private static float DEFAULT_BLEND = 0.5f;

    private BotPlayer bot;
    private Vector2f target;
    private Vector2f focusPoint;
    private Vector2f steeringForce;
    private SeekBehavior seekBehavior;
    /**
     * The field names do not match their types. Each field holds the behaviour named by its
     * declared type, for example fleeBehavior is a SeparationBehavior.
     */
    private SeparationBehavior fleeBehavior;
    private ObstacleAvoidance obstacleBehavior;
    private ArriveBehavior avoidanceBehavior;
    private FleeBehavior arriveBehavior;
    private PursueBehavior wanderBehavior;
    private WanderBehavior separationBehavior;
    private List behaviors;
    private Game gameMode;

    public BotSteering(BotPlayer player) {
        this.bot = player;
        this.gameMode = Game.current;
        this.steeringForce = new Vector2f();
        this.target = new Vector2f();

        // Initialize steering behaviors with their weights
        this.seekBehavior = new SeekBehavior(this, 1.0f);
        this.arriveBehavior = new FleeBehavior(this, 1.0f);
        this.avoidanceBehavior = new ArriveBehavior(this, 1.0f);
        this.wanderBehavior = new PursueBehavior(this, 1.0f);
        this.separationBehavior = new WanderBehavior(this, 1.0f);
        this.obstacleBehavior = new ObstacleAvoidance(this, 1.1f);
        // Separation gets the largest weight, 2.5, and obstacle avoidance 1.1, while all the
        // others use 1.0.
        this.fleeBehavior = new SeparationBehavior(this, 2.5f);

        this.behaviors = new ArrayList();
        behaviors.add(seekBehavior);
        behaviors.add(arriveBehavior);
        behaviors.add(avoidanceBehavior);
        behaviors.add(wanderBehavior);
        behaviors.add(separationBehavior);
        behaviors.add(obstacleBehavior);
        behaviors.add(fleeBehavior);
    }

    // Getters and setters
    public Game getGameMode() {
        return gameMode;
    }

    public void setTarget(Vector2f pos) {
        target.set(pos);
        // Setting an explicit target clears any focus point, so a stale focus cannot overwrite the
        // new target in calculateSteeringForce.
        focusPoint = null;
    }

    public void setSeekTarget(Vector2f pos) {
        focusPoint = pos;
    }

    public BotPlayer getBot() {
        return bot;
    }

    public SeekBehavior getSeekBehaviour() {
        return seekBehavior;
    }

    public FleeBehavior getArriveBehavior() {
        return arriveBehavior;
    }

    public ArriveBehavior getClimbBehaviour() {
        return avoidanceBehavior;
    }

    public PursueBehavior getStrafeBehavior() {
        return wanderBehavior;
    }

    public SeparationBehavior getFleeBehavior() {
        return fleeBehavior;
    }

    public ObstacleAvoidance getObstacleBehavior() {
        return obstacleBehavior;
    }

    public WanderBehavior getWalkBehaviour() {
        return separationBehavior;
    }

    /**
     * Calculate the combined steering force from all active behaviors.
     * Behaviors are added in a fixed order with truncation.
     *
     * @return combined steering force vector
     */
    public Vector2f calculateSteeringForce() {
        steeringForce.setZero();

        Vector2f behaviorForce;

        // Follow the focus point if one is set
        if (focusPoint != null) {
            // The focus point is copied into target on every calculation, so it wins over the
            // value from setTarget until setTarget is called again.
            target.set(focusPoint);
        }

        // Add each behavior's force in order until the budget is used up.

        if (obstacleBehavior.isOn()) {
            behaviorForce = obstacleBehavior.avoidObstacles();
            if (!accumulateForce(steeringForce, behaviorForce)) {
                return steeringForce;
            }
        }

        if (arriveBehavior.isOn()) {
            behaviorForce = arriveBehavior.flee(target);
            if (!accumulateForce(steeringForce, behaviorForce)) {
                return steeringForce;
            }
        }

        if (fleeBehavior.isOn()) {
            behaviorForce = fleeBehavior.separate();
            if (!accumulateForce(steeringForce, behaviorForce)) {
                return steeringForce;
            }
        }

        if (seekBehavior.isOn()) {
            behaviorForce = seekBehavior.seek(target);
            if (!accumulateForce(steeringForce, behaviorForce)) {
                return steeringForce;
            }
        }

        if (avoidanceBehavior.isOn()) {
            // Whatever this second argument means, it is passed to arrive unchanged.
            behaviorForce = avoidanceBehavior.arrive(target, 2);
            if (!accumulateForce(steeringForce, behaviorForce)) {
                return steeringForce;
            }
        }

        if (separationBehavior.isOn()) {
            behaviorForce = separationBehavior.wander();
            if (!accumulateForce(steeringForce, behaviorForce)) {
                return steeringForce;
            }
        }

        return steeringForce;
    }

    /**
     * Add a behavior force to the accumulated steering force.
     * Truncates the new force to the remaining magnitude up to max speed.
     *
     * @param accumulated the running total of steering force
     * @param newForce the force to add
     * @return true if space remaining, false if buffer full
     */
    private boolean accumulateForce(Vector2f accumulated, Vector2f newForce) {
        float currentMag = accumulated.length();
        float remainingSpace = bot.getMaxSpeed() - currentMag;

        // The budget is the bot's max speed, so the total force never grows past it in length.
        if (remainingSpace <= 0.0f) {
            return false;
        }

        float requestedMag = newForce.length();

        if (requestedMag < remainingSpace) {
            accumulated.add(newForce);
        } else {
            // This scales the incoming force in place. If the behaviour reuses its vector, that
            // vector is changed. For example, with a budget of 3 left and a force of length 5, the
            // force is cut to length 3.
            accumulated.add(newForce.normalise().scale(remainingSpace));
        }

        return true;
    }

    /**
     * Render steering behaviors for debugging.
     */
    public void render() {
        // Push matrix and translate to bot position
        GL11.glPushMatrix();
        GL11.glTranslatef(bot.getPosition().x, bot.getPosition().y, 0.0F);

        // Rotate to bot's facing direction
        float angle = (float) Math.toDegrees(bot.getRotation2());
        GL11.glRotatef(angle, 0.0F, 0.0F, 1.0F);
        // The matrix is popped before the behaviours render, so they draw in world coordinates and
        // not bot-local ones.
        GL11.glPopMatrix();

        // Render all active behaviors
        for (int i = 0; i < behaviors.size(); i++) {
            SteeringBehavior behavior = (SteeringBehavior) behaviors.get(i);
            if (behavior.isOn()) {
                behavior.render();
            }
        }
    }
}
