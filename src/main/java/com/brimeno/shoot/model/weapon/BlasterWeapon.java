/*
 * Turns the blaster definition into a new ChargedBigMamaWeapon behavior, handing it the player,
 * this definition and bulletUtil.
 */
package com.brimeno.shoot.model.weapon;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.weapons.player.ChargedBigMamaWeapon;

final class BlasterWeapon extends Weapon {
    @Override
    public final FirearmWeapon createBehavior(Player player, BulletUtil bulletUtil) {
        return new ChargedBigMamaWeapon(player, this, bulletUtil);
    }
}
