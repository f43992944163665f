/*
 * Scores fetching health by how far health is below full, scaled by how quickly the item can be
 * reached.
 */
package com.brimeno.shoot.model.creature.bot.brain.evaluator;

import com.brimeno.shoot.editor.EditorController;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.entity.pickable.PickableType;

public final class HealthEvaluator extends PickableEvaluator {

    public HealthEvaluator(float weight, ThinkGoal evade) {
        super(weight, "GET_HEALTH");
    }

    @Override
    public final PickableType getPickableType() {
        return PickableType.HEALTH;
    }

    @Override
    protected final float getWeight() {
        return 1;
    }

    @Override
    protected final float getScaledValue(BotPlayer player, float f) {
        // The same value as getUrgency times closeness: a health ratio of 0.4 and closeness of 0.5
        // give 0.3 before clamping and weighting.
        return (1 - EditorController.healthRatio(player)) * f;
    }

    @Override
    protected final float getUrgency(BotPlayer player) {
        return 1 - EditorController.healthRatio(player);
    }

}
