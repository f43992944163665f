/*
 * Scores fetching quad damage by closeness alone, with a multiplier of 1.2.
 */
package com.brimeno.shoot.model.creature.bot.brain.evaluator;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.entity.pickable.PickableType;

public final class QuadDamageEvaluator extends PickableEvaluator {

    public QuadDamageEvaluator(float weight, ThinkGoal evade) {
        super(weight, "GET_QUAD_DAMAGE");
    }

    @Override
    public final PickableType getPickableType() {
        return PickableType.QUAD_DAMAGE;
    }

    @Override
    protected final float getWeight() {
        return 1.2f;
    }

    @Override
    protected final float getScaledValue(BotPlayer player, float f) {
        // Passes the closeness factor through unchanged, so closeness 0.8 with weight 1 scores 0.8
        // × 1 × 1.2 = 0.96 before any near bonus.
        return f * 1f;
    }

    @Override
    protected final float getUrgency(BotPlayer player) {
        // Quad damage is always wanted.
        return 1f;
    }

}
