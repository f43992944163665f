/*
 * A shotgun that fires ShotgunBullet from one slot per bullet, fanned across a 24-degree arc, with
 * a yellowish 4-unit blast light and a fire-sheet trail sprite. Both fire-sound entries use the
 * same file, at volume 0.5.
 */
package com.brimeno.shoot.model.weapons.player;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.model.weapon.BulletUtil;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.model.weapon.Weapon;
import com.brimeno.shoot.model.weapon.WeaponSlot;
import com.brimeno.shoot.model.projectile.ShotgunBullet;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

public final class ShotgunWeapon extends FirearmWeapon {
   public ShotgunWeapon(Player player, Weapon w, BulletUtil ef) {
      super(player, w, ef);
      // The slot count comes from getBulletCount; with 0, no slots are built.
      WeaponSlot[] bodies = new WeaponSlot[this.getBulletCount()];
      float spreadAngle = (float)Math.toRadians(24.0D);
      int i = 0;

      for(int count = bodies.length; i < count; ++i) {
         // Slot i is angled at 24*i/count - 12 degrees; with count 8, the angles run -12, -9, ...,
         // +9, so the fan is not centred. Every slot gets 9 degrees as its second angle, and only
         // slot 3 gets true, so with 3 or fewer slots none does.
         bodies[i] = new WeaponSlot(new Vector2f(0.19F, 0.52F), spreadAngle * (float)i / (float)count - spreadAngle / 2.0F, (float)Math.toRadians(9.0D), i == 3);
      }

      this.setBodies(bodies);
      this.setTexturePath("/textures/player/weapons/mt_4x4_weapons.png");
      this.setProjectileClass(ShotgunBullet.class);
      this.initSounds(new String[]{"fx/weaponry/weapons/shotgun/w-shotgun-fire.wav", "fx/weaponry/weapons/shotgun/w-shotgun-fire.wav"});
      this.blastSound.setVolume(0.5F);
   }

   public final PointLightBuilder getBlastLight() {
      PointLightBuilder light;
      (light = new PointLightBuilder()).outerRadius = 4.0F;
      light.intensity = 0.4F;
      light.color = new Color2(1.0F, 1.0F, 0.5F, 1.0F);
      light.texturePath = "/textures/core/weapon-fire.png";
      return light;
   }

   public final AnimatedSprite getTrailSprite() {
      AnimatedSprite spr;
      (spr = new AnimatedSprite()).texturePath = "/textures/player/weapons/mt_8x8_weapons-fire.png";
      return spr;
   }

   public static void load() {
      GameEngine.getAssetReloader().loadOrCreate("/textures/player/weapons/mt_4x4_weapons.png", null, null);
   }
}
