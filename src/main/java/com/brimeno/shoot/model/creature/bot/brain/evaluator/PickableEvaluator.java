/*
 * Shared scoring for item-fetching evaluators: calculateDesirability multiplies a subclass's
 * scaled closeness value by the evaluator weight and a subclass multiplier and adds a bonus for
 * very near items, while execute swaps the evasion goal's subgoals for a PickUpGoal of the same
 * item type.
 */
package com.brimeno.shoot.model.creature.bot.brain.evaluator;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.BrainMetrics;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.PickUpGoal;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.util.math.MathUtil;

public abstract class PickableEvaluator extends GoalEvaluator {

    public PickableEvaluator(float weight, String name) {
        super(weight, name);
    }

    @Override
    public final float calculateDesirability(BotPlayer player) {
        float result;

        PickableType pt = getPickableType();

        // Fraction of the maximum time the bot needs to get to the object
        // and obtain it; negative if it cannot get there.
        float pickupFraction = BrainMetrics.pickupTimeFraction(player, pt);

        float urgency;

        // An unreachable item, reported as a negative fraction, gets zero urgency and no bonus, so
        // it scores 0.
        if (pickupFraction < 0) {
            urgency = 0f;
        } else {
            urgency = MathUtil.clamp(getScaledValue(player, 1f - pickupFraction), 0f, 1f);
        }

        float bonus = 0;

        // Bonus when the object is very close
        if ((pickupFraction >= 0) && (pickupFraction < 0.015f)) {
            // Fades linearly from 2 at fraction 0, which any pickup time of 6 or less produces,
            // down to 0 at 0.015; a fraction of 0.0075 gives 1.
            bonus = 2f * ((0.015f - pickupFraction) / 0.015f);
        }

        // Armor at half and closeness 0.5 give urgency 0.25; with weight 1 and multiplier 1.3 this
        // scores 0.325.
        result = urgency * weight * getWeight() + bonus;

        return result;

    }

    public abstract PickableType getPickableType();

    @Override
    public final void execute(BotPlayer player) {
        ThinkGoal evade = player.getEvasion();

        if (evade.isTopGoalOtherGroup(GoalType.getFromPickableType(getPickableType()))) {
            evade.removeAllSubgoals();

            evade.addSubgoal(new PickUpGoal(player, getPickableType()));
        }
    }

    protected abstract float getWeight();

    protected abstract float getScaledValue(BotPlayer player, float f);

    protected abstract float getUrgency(BotPlayer player);

}
