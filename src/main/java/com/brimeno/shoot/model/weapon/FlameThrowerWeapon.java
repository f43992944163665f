/*
 * Creates a new player FlamethrowerWeapon behavior from this flamethrower definition, the firing
 * player and bulletUtil.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.model.creature.player.Player;

final class FlameThrowerWeapon extends Weapon {
    @Override
    public final FirearmWeapon createBehavior(Player player, BulletUtil bulletUtil) {
        return new com.brimeno.shoot.model.weapons.player.FlamethrowerWeapon(player, this, bulletUtil);
    }
}
