/*
 * Scores attacking as zero without a target, otherwise as a base value reduced by the health and
 * energy ratios, and switches the evasion goal to an attack when chosen.
 */
package com.brimeno.shoot.model.creature.bot.brain.evaluator;

import com.brimeno.shoot.editor.EditorController;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.GoalEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.GoalType;
import com.brimeno.shoot.model.creature.bot.brain.goal.AttackTargetGoal;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;

public final class AttackEvaluator extends GoalEvaluator {

    public AttackEvaluator(float weight) {
        super(weight, "ATTACK");
    }

    @Override
    public final float calculateDesirability(BotPlayer player) {
        float result = 0;

        if (player.getTargetFinder().hasTarget()) {
            // With weight 1 the base is 8; a health ratio of 0.5 and an energy ratio of 1 bring it
            // to 4.
            result = 5 + 3 * weight;

            result = result * EditorController.healthRatio(player) * EditorController.energyRatio(player);
        }

        return result;
    }

    @Override
    public final void execute(BotPlayer player) {
        ThinkGoal evade = player.getEvasion();

        // Subgoals are replaced only when the top goal is not already ATTACK_TARGET, leaving a
        // running attack in place.
        if (evade.isTopGoalOtherThan(GoalType.ATTACK_TARGET)) {
            evade.removeAllSubgoals();

            evade.addSubgoal(new AttackTargetGoal(player));
        }
    }
}
