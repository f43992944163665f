/*
 * Gives exploring a small constant desirability and, when chosen, replaces the evasion goal's
 * subgoals with an ExploreGoal.
 */
package com.brimeno.shoot.model.creature.bot.brain.evaluator;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.ExploreGoal;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;

public final class ExploreEvaluator extends GoalEvaluator {
    public ExploreEvaluator(float weight) {
        super(weight, "EXPLORE");
    }

    @Override
    public final float calculateDesirability(BotPlayer player) {
        // Ignores the bot's state entirely; weight 1 gives 0.1, far below the attack base of 8.
        return 0.1f * weight;
    }

    @Override
    public final void execute(BotPlayer player) {

        ThinkGoal evade = player.getEvasion();

        // Nothing is reset when EXPLORE is already the top goal.
        if (evade.isTopGoalOtherThan(GoalType.EXPLORE)) {
            evade.removeAllSubgoals();

            evade.addSubgoal(new ExploreGoal(player));
        }
    }
}
