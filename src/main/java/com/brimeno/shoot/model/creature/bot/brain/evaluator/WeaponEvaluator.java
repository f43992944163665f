/*
 * Scores fetching one weapon type, fixed at construction, by how healthy the bot is and how little
 * ammo it holds for that weapon.
 */
package com.brimeno.shoot.model.creature.bot.brain.evaluator;

import com.brimeno.shoot.editor.EditorController;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.BrainMetrics;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.entity.pickable.PickableType;

public final class WeaponEvaluator extends PickableEvaluator {
    
    private PickableType pickableType;

    public WeaponEvaluator(float weight, PickableType pickableType, ThinkGoal evade) {
        super(weight, "GET_WEAPON_" + pickableType);

        this.pickableType = pickableType;
    }

    @Override
    public final PickableType getPickableType() {
        return pickableType;
    }

    @Override
    protected final float getWeight() {
        return 1;
    }

    @Override
    protected final float getScaledValue(BotPlayer player, float f) {
        return getUrgency(player) * f;
    }

    @Override
    protected final float getUrgency(BotPlayer player) {
        // The item's subType serves as the weapon id for the ammo lookup.
        int subType = pickableType.subType;

        float ammoLevel = BrainMetrics.weaponAmmoFraction(player, subType);

        // The ammo fraction is eased twice by f(2 - f), so half ammo becomes 0.9375 and urgency is
        // 0.0625 times the health ratio; a missing or disabled weapon gives 0, making urgency
        // equal to the health ratio.
        return EditorController.healthRatio(player) * (1 - ammoLevel);
    }

}
