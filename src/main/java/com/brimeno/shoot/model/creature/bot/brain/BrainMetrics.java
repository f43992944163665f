package com.brimeno.shoot.model.creature.bot.brain;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.util.math.MathUtil;

/**
 * Utility class for calculating brain metrics. These are the typical variables
 * that a bot uses to determine what he should get. For example, we can calculate
 * how long it may take for the bot to go and get a certain weapon (might not even
 * be able to route to it) or we could calculate how much health the bot has in a
 * range 0 to 1.
 */
public final class BrainMetrics {
    /**
     * Time subtracted before scaling, so any pickup time at or below 6 gives fraction 0.
     */
    private static final float PICKUP_DELAY = 6f;

    private static final float MAX_PICKUP_TIME = 250f;

    /**
     * Bot health in the range 0 to 1, clamped so overheal or negative health stays in range.
     */
    public static float healthFraction(BotPlayer player) {
        float h = player.getHealth() / player.getMaxHealth();
        return MathUtil.clamp(h, 0f, 1f);
    }

    public static float armorFraction(BotPlayer player) {
        float h = player.getArmorValue() / player.getArmorMax();
        return MathUtil.clamp(h, 0f, 1f);
    }

    /**
     * Maps pickup time to 0..1. For example t=128 gives (128-6)/244 = 0.5. Any time at or above
     * 250 gives 1. A negative time means unreachable and is passed on as -1.
     */
    public static float pickupTimeFraction(BotPlayer player, PickableType pickableType) {
        float t = player.getNavigation().getPickupTime(pickableType);

        if (t < 0) {
            return -1f;
        }

        float pt = MathUtil.clamp(t - PICKUP_DELAY, 0f, MAX_PICKUP_TIME - PICKUP_DELAY);

        return pt / (MAX_PICKUP_TIME - PICKUP_DELAY);
    }

    /**
     * Returns 0 for a missing, disabled or empty weapon. Otherwise it applies x*(2-x) twice to the
     * ammo ratio so low ammo rises fast. For example 0.5 becomes 0.75, then 0.9375.
     */
    public static float weaponAmmoFraction(BotPlayer player, int weaponId) {

        float result = 0f;

        FirearmWeapon weapon = player.getController().getWeaponByType(weaponId);

        if (weapon == null || !weapon.isEnabled()) {
            return result;
        }

        if (weapon.getAmmo() <= 0) {
            return result;
        }

        result += 1f * ((float)weapon.getAmmo() / (float)weapon.getMaxAmmo());

        result = result * (2f - result);

        result = result * (2f - result);

        return result;

    }

    /**
     * Scaled by 6 and clamped, so any power time of 1/6 or more reads as 1.
     */
    public static float powerFraction(BotPlayer player) {
        float powerTime = 6f * player.getController().getPowerTime();

        return MathUtil.clamp(powerTime, 0f, 1f);
    }

}
