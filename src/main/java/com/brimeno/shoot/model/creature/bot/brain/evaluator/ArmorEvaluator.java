/*
 * Scores fetching armor by how far the armor value is below its maximum, scaled by how quickly the
 * item can be reached.
 */
package com.brimeno.shoot.model.creature.bot.brain.evaluator;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.util.math.MathUtil;

public final class ArmorEvaluator extends PickableEvaluator {

    public ArmorEvaluator(float weight, ThinkGoal evade) {
        super(weight, "GET_ARMOR");
    }

    @Override
    public final PickableType getPickableType() {
        return PickableType.ARMOR;
    }

    @Override
    protected final float getWeight() {
        return 1.3f;
    }

    @Override
    protected final float getScaledValue(BotPlayer player, float f) {
        return getUrgency(player) * f;
    }

    /**
     * Urgency is the missing share of armor: a clamped fraction of 0.3 gives 0.7, which
     * getScaledValue multiplies by the closeness factor passed in from PickableEvaluator.
     */
    @Override
    protected final float getUrgency(BotPlayer player) {
        float armorFraction = MathUtil.clamp(player.getArmorValue() / player.getArmorMax(), 0f, 1f);

        return 1f - armorFraction;
    }

}
