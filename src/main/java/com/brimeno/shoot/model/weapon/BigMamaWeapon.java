/*
 * Builds a new player BigMamaWeapon behavior for this definition; the full name avoids clashing
 * with this class's own name.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.model.creature.player.Player;

final class BigMamaWeapon extends Weapon {
    @Override
    public final FirearmWeapon createBehavior(Player player, BulletUtil bulletUtil) {
        return new com.brimeno.shoot.model.weapons.player.BigMamaWeapon(player, this, bulletUtil);
    }
}
