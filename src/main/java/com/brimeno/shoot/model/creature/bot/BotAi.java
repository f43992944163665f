/*
 * Drives a bot's combat: choosing which carried weapon to hold, aiming, firing or striking at the
 * current target, and moving instead when there is nothing to shoot. Target, visibility and timing
 * data come from the bot's target finder, and delays and jitter come from its config. updateAttack
 * runs the attack logic each time it is called, while tick re-scores weapons only when the
 * interval timer fires; init resets that timer. The targetPosition vector is scratch space shared
 * by several methods.
 */
package com.brimeno.shoot.model.creature.bot;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.creature.player.PlayerWeaponry;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public final class BotAi extends PlayerWeaponry {
    private BotPlayer bot;
    private Vector2f targetPosition;
    private long lastWeaponChoiceTime = 0L;
    private long lastMeleeTime = 0L;
    private IntervalTimer timer;
    /**
     * Preference multipliers stored by weapon order, but updateWeaponChoice reads them by position
     * in the inherited weapons list, so both orderings must agree.
     */
    private float[] weaponWeights;

    public BotAi(BotPlayer player) {
        super(player);
        bot = player;
        targetPosition = new Vector2f();
        timer = new IntervalTimer(4.0F);
        weaponWeights = new float[7];
        List list = Weapon.getAll();
        weaponWeights = new float[list.size()];
        for (Weapon weapon : (List<Weapon>) list) {
            Weapon weapon1;
            // The weapon whose type matches the bot seed gets a fixed 1.5 boost; every other
            // weapon takes the config override's weight for its pickable type.
            if ((weapon1 = weapon).getType() == player.getBotSeed()) {
                weaponWeights[weapon1.getOrder()] = 1.5F;
                continue;
            }
            weaponWeights[weapon1.getOrder()] =
                    player.getConfigOverride().getPickableWeight(weapon1.getPickableType());
        }
    }

    public final void init() {
        timer.init();
    }

    /**
     * Config delays are multiplied by 1,000,000 so they can be compared with the nanosecond values
     * from the game timer and target finder.
     */
    private long getWeaponCooldownNanos() {
        return bot.getConfig().reactionDelay * 1000000L;
    }

    private float getAimJitter() {
        return bot.getConfig().aimJitter;
    }

    private long getRecentSightNanos() {
        return bot.getConfig().maxShotDelay * 1000000L;
    }

    private long getWeaponSwitchIntervalNanos() {
        return bot.getConfig().targetSwitchDelay * 1000000L;
    }

    private boolean isRangePenaltyEnabled() {
        return bot.getConfig().advanced;
    }

    private long getMeleeCooldownNanos() {
        return bot.getConfig().minShotDelay * 1000000L;
    }

    private void updateWeaponChoice() {
        long currentTime;
        long l = (currentTime = GameEngine.getTimer().getCurrentTime()) - lastWeaponChoiceTime;
        if (l > getWeaponSwitchIntervalNanos()) {
            // Fallback choice, kept when there is no target or no weapon scores above zero.
            int index = Weapon.getIndex(bot.getBotSeed());
            if (bot.getTargetFinder().hasTarget()) {
                float distance = bot.getPosition().distance(bot.getTargetFinder().getTarget().getPosition());
                float bestWeight = 0.0F;
                for (int i = 0; i < weapons.size(); i++) {
                    FirearmWeapon weapon;
                    // Example: damage 20 at this distance times weight 1.5 gives 30, or 33 if this
                    // is the held weapon; with the range penalty it would be 1.5 before the 1.1
                    // bonus.
                    float score = (weapon = (FirearmWeapon) weapons.get(i)).damageAtDistance(distance);
                    // When the advanced flag is set, a weapon whose remaining time exceeds 400 is
                    // scaled down to 5%, which nearly rules it out.
                    if (isRangePenaltyEnabled() && weapon.getRemainingTime() > 400) {
                        score *= 0.05F;
                    }
                    float f1 = score * weaponWeights[i];
                    // Slight preference for keeping the current weapon
                    if (i == currentWeaponIndex) {
                        f1 *= 1.1F;
                    }
                    // A strict comparison keeps the earliest weapon on ties and never picks a zero
                    // score.
                    if (f1 > bestWeight) {
                        bestWeight = f1;
                        index = i;
                    }
                }
            }
            // The timestamp moves only when selectWeapon succeeds, so a refused switch is retried
            // at the next timer tick.
            if (selectWeapon(index)) {
                lastWeaponChoiceTime = currentTime;
            }
        }
    }

    public final void updateAttack() {
        Player player;
        if ((player = bot.getTargetFinder().getTarget()) != null) {
            long targetAge = bot.getTargetFinder().getTargetAgeNanos();
            // 1 when the target was seen within the maxShotDelay window, otherwise 0.
            int i = targetAge < getRecentSightNanos() ? 1 : 0;
            boolean visible;
            // A target that is neither visible nor recently seen is not attacked. In the else
            // branch, not visible implies recently seen, so both firing checks below allow shots
            // only while the target is visible.
            if (!(visible = bot.getTargetFinder().isTargetVisible()) && i == 0) {
                followPath();
            } else {
                float distance = player.getPosition().distance(bot.getPosition());
                // targetPosition holds the bot-to-target vector here only as scratch; it is
                // overwritten before aiming.
                float angle = player.getPosition().sub(bot.getPosition(), targetPosition)
                        .angle(bot.getVelocityDirection());
                long currentTime = GameEngine.getTimer().getCurrentTime();
                // Melee attack when the target is close and within the angle
                if (distance < 0.6F && angle < 0.7853982F) {
                    long l = currentTime - lastMeleeTime;
                    if (l > getMeleeCooldownNanos()) {
                        // notifyReload is the close-range action; returning skips aiming and
                        // firing for this call.
                        notifyReload();
                        lastMeleeTime = currentTime;
                        return;
                    }
                }
                targetPosition.set(player.getPosition());
                // Heavy weapons aim at the target's current position, with no lead and no
                // line-of-sight test.
                if (currentWeapon.isHeavy()) {
                    if (bot.aimAt(targetPosition)
                            && bot.getTargetFinder().getTargetLastSeenNanos() > getWeaponCooldownNanos()
                            && (visible || i == 0)) {
                        tryFire();
                    }
                    return;
                }
                targetPosition.set(predictTargetPosition());
                // Firing also needs the last-seen value to exceed the reactionDelay threshold and
                // a clear line, under physics mask 257, to the predicted point.
                if (!bot.aimAt(targetPosition)
                        || bot.getTargetFinder().getTargetLastSeenNanos() <= getWeaponCooldownNanos()
                        || !PhysicsWorld.getInstance().hasLineOfSight(bot, targetPosition, 257)
                        || !visible && i != 0) {
                    return;
                }
                tryFire();
            }
            return;
        }
        followPath();
    }

    private void followPath() {
        Vector2f vector2f;
        // An explicit destination from the target finder takes priority over the navigation path.
        if ((vector2f = bot.getTargetFinder().getDestination()) != null) {
            bot.moveTo(vector2f, true);
            return;
        }
        List path;
        if (!(path = bot.getNavigation().getPath()).isEmpty()) {
            Vector2f vector2f1;
            // Math.min(0, size - 1) is 0 for any non-empty list, so the bot heads for the first
            // path point.
            if ((vector2f1 = (Vector2f) path.get(Math.min(0, path.size() - 1))) != null) {
                bot.moveTo(vector2f1, true);
            } else {
                // A null path entry and an empty path end alike: keep turning along the velocity
                // while squared speed exceeds 0.1, otherwise stop.
                if (!(bot.getVelocity().lengthSquared() > 0.1F)) {
                    bot.setMoveSpeed(0.0F);
                    return;
                }
                bot.applyTurn(bot.getVelocityDirection(), true);
            }
        } else {
            if (bot.getVelocity().lengthSquared() > 0.1F) {
                bot.applyTurn(bot.getVelocityDirection(), true);
                return;
            }
            bot.setMoveSpeed(0.0F);
        }
    }

    @Override
    public final float getSpread() {
        // Example: jitter 0.1 plus recoil 0.3 gives an offset between -0.2 and 0.2.
        float f = MathUtil.randomRange(-0.5F, 0.5F);
        return f * (getAimJitter() + currentWeapon.getRecoil());
    }

    /**
     * Leads the target by its velocity over the projectile's travel time.
     */
    private Vector2f predictTargetPosition() {
        Player player = bot.getTargetFinder().getTarget();
        float projectileSpeed = currentWeapon.getPower();
        // The distance must be taken here, before targetPosition is overwritten with the velocity.
        Vector2f vector2f = player.getPosition().sub(bot.getPosition(), targetPosition);
        float len = player.getBody().getLinearVelocity().len();
        // Travel time is distance over the sum of projectile and target speeds. Example: distance
        // 10 with speeds 18 and 2 gives 0.5, so the aim point is the target position plus half its
        // velocity.
        float f = vector2f.length() / (projectileSpeed + len);
        targetPosition.set((Vector2) player.getBody().getLinearVelocity());
        targetPosition.scale(f);
        targetPosition.add(player.getPosition());
        // The result is the targetPosition field itself, so the caller gets shared state, not a
        // copy.
        return targetPosition;
    }

    public final void tick(long l) {
        if (timer.tick(l)) {
            updateWeaponChoice();
        }
    }
}
