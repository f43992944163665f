/*
 * Creates a new player BounceWeapon behavior from the bounce-baby definition, the firing player
 * and the bullet helper.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.model.creature.player.Player;

final class BounceBabyWeapon extends Weapon {
    @Override
    public final FirearmWeapon createBehavior(Player player, BulletUtil bulletUtil) {
        return new com.brimeno.shoot.model.weapons.player.BounceWeapon(player, this, bulletUtil);
    }
}
