/*
 * Armor pickup that raises a Player's armor by a fixed amount, capped at the player's maximum. It
 * reuses LightedPickupElement for its sprite, light, light blocker, sound and flash. Creatures
 * that are not players are ignored.
 */
package com.brimeno.shoot.model.entity.pickable.pickups;

import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableElement;
import com.brimeno.shoot.util.Color2;

public final class ArmorPickup extends LightedPickupElement {
    private static int armorBase = 30, armorLimit = 40;
    private int armorAmount;

    @Override
    public final float getRadius() {
        return .35f;
    }

    public ArmorPickup() {
        super(16, 17, .8f, Color2.DEFAULT,
                "fx/items/pickup-armor.wav");
        // Defaults of 40 armor and 30 respawn hold only when getMap() is null; otherwise the map's
        // values replace both.
        armorAmount = 40;
        respawnTime = 30;
        if (getMap() != null) {
            armorAmount = getMap().getArmorAmount();
            respawnTime = getMap().getArmorRespawn();
        }
    }

    private ArmorPickup copyPickup() {
        final ArmorPickup r = (ArmorPickup) super.copyElement();
        r.armorAmount = armorAmount;
        return r;
    }

    private int getArmorAmount() {
        return armorAmount;
    }

    private void setArmorAmount(final int armorAmount) {
        this.armorAmount = armorAmount;
    }

    @Override
    public final void applyToCreature(final Creature creature) {
        // A creature that is not a Player is not changed, not flagged and does not consume the
        // pickup.
        if (creature instanceof Player) {
            final Player player = (Player) creature;
            float val = player.getArmorValue();
            // Example: armor 90, max 100, amount 40 gives 130, which is clamped to 100. A player
            // already at or above the max keeps the same value but still consumes the pickup.
            if (val < player.getArmorMax()) {
                val += armorAmount;
                val = Math.min(player.getArmorMax(), val);
            }
            player.setArmor(val);
            creature.setFlagA(true);
            onPicked(null);
        }
    }

    /**
     * copyElement, copy and clone all go through copyPickup, so each returns an ArmorPickup that
     * carries armorAmount.
     */
    @Override
    public final LightedPickupElement copyElement() {
        return copyPickup();
    }

    @Override
    public final PickableElement copy() {
        return copyPickup();
    }

    @Override
    public final Object clone() {
        return copyPickup();
    }

}
