/*
 * Creates a new player RailgunWeapon behavior from this rail-gun definition, the firing player and
 * the bullet helper.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.model.creature.player.Player;

final class RailGunWeapon extends Weapon {
    @Override
    public final FirearmWeapon createBehavior(Player player, BulletUtil bulletUtil) {
        return new com.brimeno.shoot.model.weapons.player.RailgunWeapon(player, this, bulletUtil);
    }
}
