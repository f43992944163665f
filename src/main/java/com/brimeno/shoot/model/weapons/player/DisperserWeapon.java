/*
 * A rocket-firing player weapon with one barrel slot at (0.16, 0.5). It uses the shared 4x4 weapon
 * sheet, draws on the top weapon layer, has weight 20, fires RocketBullet, and plays one fire
 * sound at volume 0.45.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.model.projectile.RocketBullet;
import com.brimeno.shoot.util.math.Vector2f;

public final class DisperserWeapon extends FirearmWeapon {
   public DisperserWeapon(Player player, Weapon w, BulletUtil ef) {
      super(player, w, ef);
      this.setBodies(new WeaponSlot[]{new WeaponSlot(new Vector2f(0.16F, 0.5F))});
      this.setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");
      this.setLayer(LayerLevel.PLAYER_WEAPON_TOP);
      this.setWeight(20.0F);
      this.setProjectileClass(RocketBullet.class);
      this.initSounds(new String[]{"fx/weaponry/weapons/disperser/disperser-fire.wav"});
      this.blastSound.setVolume(0.45F);
      this.setQuickFire(0.15F);
   }

   public final AnimatedSprite getTrailSprite() {
      AnimatedSprite spr;
      (spr = new AnimatedSprite()).texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";
      // Selects index 1 for the first texture slot of the fire sheet, where the shotgun keeps the
      // sprite's defaults.
      spr.textureIndices[0] = 1;
      return spr;
   }

   /**
    * Preloads the shared weapon sheet so that it is already cached when a weapon is built.
    */
   public static void load() {
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
   }
}
