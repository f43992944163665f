package com.brimeno.shoot.model.creature.bot;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

/**
 * Tracks and selects targets for the bot AI.
 * Handles target acquisition and destination management.
 *
 * Features:
 * - Automatic target selection based on distance
 * - Team-aware filtering
 */
public final class BotTargetTracker {
    /**
     * Picks the nearest hostile player at most once per timer interval. The rest of the methods
     * ask the decision object about that target.
     */
    private BotPlayer bot;
    private Player target;
    private Vector2f destination;
    /** Point the bot turns to while it has no target, or null. */
    private Vector2f lookTarget;
    private IntervalTimer timer;

    public BotTargetTracker(BotPlayer player) {
        this.bot = player;
        this.timer = new IntervalTimer(4.0F);
    }

    public void init() {
        timer.init();
        target = null;
        destination = null;
    }

    /**
     * Update target selection by finding the nearest valid player.
     * Filters out self, same-team players, and non-playing players.
     */
    public void update() {
        float nearestDistSq = Float.MAX_VALUE;
        // The target is cleared first, so it stays null when no candidate qualifies.
        target = null;

        List players = bot.getDecision().getPlayers();

        for (int i = 0; i < players.size(); i++) {
            Player candidate = (Player) players.get(i);

            // Skip self
            if (candidate == bot) {
                continue;
            }

            // Skip same team
            if (bot.getTeamId() != 0
                    && candidate.getTeamId() == bot.getTeamId())
            {
                continue;
            }

            // Only target playing (alive) players
            if (candidate.getState() == 2
                    && bot.getPosition().distanceSquared(
                    candidate.getPosition()) < nearestDistSq)
            {
                nearestDistSq = bot.getPosition().distanceSquared(
                        candidate.getPosition());
                target = candidate;
            }
        }
    }

    public Player getTarget() {
        return target;
    }

    public void clearTarget() {
        target = null;
    }

    public boolean hasTarget() {
        return target != null;
    }

    public void setTargetPosition(Vector2f dest) {
        destination = dest;
    }

    public void setLookTarget(Vector2f point) {
        lookTarget = point;
    }

    public Vector2f getDestination() {
        return destination;
    }

    public boolean isTargetReachable() {
        // The reachability and visibility checks pass the current target straight through to the
        // decision object, even when the target is null.
        return bot.getDecision().isReachable(target);
    }

    public boolean isTargetVisible() {
        return bot.getDecision().isVisible(target);
    }

    public Vector2f getLastKnownPosition() {
        return bot.getDecision().getLastKnownPosition(target);
    }

    public long getTargetLastSeenNanos() {
        return bot.getDecision().getLastSeenNanos(target);
    }

    public long getTargetAgeNanos() {
        return bot.getDecision().getAgeNanos(target);
    }

    public void tick(long deltaTime) {
        // Target update is throttled by interval timer
        if (timer.tick(deltaTime)) {
            update();
        }
        if (target == null && lookTarget != null) {
            bot.aimAt(lookTarget);
        }
    }
}
