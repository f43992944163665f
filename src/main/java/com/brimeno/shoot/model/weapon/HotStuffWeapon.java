/*
 * Builds a new player HotStuffWeapon behavior; the full name avoids clashing with this class's own
 * simple name.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.model.creature.player.Player;

final class HotStuffWeapon extends Weapon {
    @Override
    public final FirearmWeapon createBehavior(Player player, BulletUtil bulletUtil) {
        return new com.brimeno.shoot.model.weapons.player.HotStuffWeapon(player, this, bulletUtil);
    }
}
