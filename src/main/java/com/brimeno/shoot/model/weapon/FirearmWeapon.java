/*
 * Runs a player's firearm. The constructor copies a Weapon definition into fields, setTexturePath
 * loads the bullet texture and setBodies hands over the projectile slots. init then builds the
 * weapon sprite, one shadow-casting blocker per fixture and each slot's effects, so those three
 * calls must come before it, and initSounds before updateState, fire or dispose. Each frame,
 * updateState makes the sprite, blockers and sounds follow the owner and eases the recoil offset
 * back to zero. Firing is split: canFire, markShot and rewindCooldown track the cooldown against
 * lastFireTime, while fire spawns the bullets through the BulletUtil, spends one shot and plays
 * the sounds.
 */
package com.brimeno.shoot.model.weapon;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.FixtureConfig;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.layer.LayerManager;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;
import com.brimeno.shoot.engine.sprite.Sprite;
import com.brimeno.shoot.engine.timer.TimerManager;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.enums.BlendMode;
import com.brimeno.shoot.model.enums.FowDrawType;
import com.brimeno.shoot.model.enums.LayerLevel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.lighting.PointLightBuilder;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.audio.SoundEffect;
import com.brimeno.shoot.resources.texture.Texture2;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.Random;

public class FirearmWeapon extends BaseWeapon implements Updatable {
   private boolean active;
   private boolean enabled;
   private float multiplier;
   /**
    * Timer time in nanoseconds that the cooldown counts from. init and reset put it one second
    * back, so for any cooldown under 1000 ms the weapon starts out ready.
    */
   private long lastFireTime;
   private float impactForce;
   private float recoil;
   private float fireDelay;
   private float minRange;
   private float maxRange;
   /**
    * Sprite offset after a shot: fire sets it to fireDelay and updateState lowers it by 0.3 per
    * second of dt until it reaches 0.
    */
   private float recoilTimer;
   private boolean reloadPending;
   private Player owner;
   /**
    * Slots used in turn by fire. They are set by setBodies, and init, setActive, updateState, fire
    * and dispose all index them, so they must be set before any of those.
    */
   private WeaponSlot[] projectiles;
   /**
    * Keeps growing across shots and is only taken modulo the slot count, so the turn order carries
    * over from one shot to the next.
    */
   private int shotIndex;
   private LightBlocker[] lights;
   /**
    * Handed to every slot in init, so the single reseed in fire repeats the draws of all of them
    * for the same seed.
    */
   private Random random;
   private BulletUtil shotHandler;
   private Texture2 bulletTexture;
   private Sprite sprite;
   private LayerLevel layer;
   protected SoundEffect blastSound;
   private SoundEffect explodeSound;
   /**
    * Fixtures from createFixtures. Entry i of lights is the shadow blocker built from fixture i.
    */
   private FixtureConfig[] bodies;

   /**
    * Copies the definition through the setters. Only a remote owner keeps the definition's spread
    * as recoil, while a local one gets 0. Nothing is built for rendering, lighting or sound here.
    */
   public FirearmWeapon(Player player, Weapon weapon, BulletUtil shotHandler) {
      this.owner = player;
      this.setType(weapon.type);
      this.setScore(weapon.score);
      this.setDisplayName(weapon.displayName);
      this.setMinRange(weapon.minSpeed);
      this.setMaxRange(weapon.maxSpeed);
      this.setAmmo(weapon.ammo);
      this.setBulletCount(weapon.bulletCount);
      this.setPower(weapon.fireRate);
      this.setMultiplier(weapon.fireInterval);
      this.setReloadPending(weapon.piercing);
      if (this.owner.isRemote()) {
         this.setRecoil(weapon.spread);
      } else {
         this.setRecoil(0.0F);
      }

      this.lastFireTime = 0L;
      this.shotIndex = 0;
      this.shotHandler = shotHandler;
      this.layer = LayerLevel.PLAYER_WEAPON_LOW;
      this.fireDelay = 0.05F;
      this.recoilTimer = 0.0F;
   }

   /**
    * Repeats the constructor's copy on an existing instance, leaving lastFireTime, shotIndex and
    * the recoil offset as they are.
    */
   private void applyWeapon(Weapon weapon) {
      this.setType(weapon.type);
      this.setScore(weapon.score);
      this.setDisplayName(weapon.displayName);
      this.setMinRange(weapon.minSpeed);
      this.setMaxRange(weapon.maxSpeed);
      this.setAmmo(weapon.ammo);
      this.setBulletCount(weapon.bulletCount);
      this.setPower(weapon.fireRate);
      this.setMultiplier(weapon.fireInterval);
      this.setReloadPending(weapon.piercing);
      if (this.owner.isRemote()) {
         this.setRecoil(weapon.spread);
      } else {
         this.setRecoil(0.0F);
      }

   }

   private void setRecoil(float recoil) {
      this.recoil = recoil;
   }

   public float getRecoil() {
      return this.recoil;
   }

   @Override
   public final short getAmmo() {
      return super.getAmmo();
   }

   private boolean isReloadPending() {
      return this.reloadPending;
   }

   private void setReloadPending(boolean reloadPending) {
      this.reloadPending = reloadPending;
   }

   /**
    * Makes fire push the sprite back by 0.15 instead of the constructor's 0.05.
    */
   public final void setQuickFire(float value) {
      this.fireDelay = 0.15F;
   }

   public void init() {
      // bulletTexture comes from setTexturePath, so that must run first. The sprite stays hidden
      // until setActive(true) and is exempt from culling.
      this.sprite = new Sprite(this.bulletTexture, FowDrawType.VISIBLE_ONLY, Weapon.getByType(this.type).getSprite());
      LayerManager layers = LayerManager.getInstance();
      layers.addMesh(this.sprite, this.layer, BlendMode.NORMAL);
      this.sprite.setActive(false);
      this.sprite.setCullExempt(true);
      this.bodies = this.createFixtures();
      this.lights = new LightBlocker[this.bodies.length];

      for(int i = 0; i < this.bodies.length; ++i) {
         LightBlocker blocker = new LightBlocker();
         blocker.setActive(false);
         // The cast assumes createFixtures, or an override of it, returns polygon shapes. Each
         // blocker starts inactive and copies that polygon's vertices.
         PolygonShape shape = (PolygonShape)this.bodies[i].shape;
         Vector2[] points = FixtureConfig.getVertices(shape);
         blocker.setShapePoints(points);
         blocker.setBottomHeight(1.43F);
         blocker.setTopHeight(1.5F);
         blocker.setAffectedByFow(true);
         blocker.setCastShadows(true);
         this.lights[i] = blocker;
         GameEngine.getLighting().addBlocker(blocker);
      }

      this.random = new Random();
      WeaponSlot[] slots = this.projectiles;
      int count = slots.length;

      for(int i = 0; i < count; ++i) {
         WeaponSlot slot = slots[i];
         slot.setRandom(this.random);
         AnimatedSprite trail;
         // createFlash and createLight return null unless a subclass overrides them. Only a
         // non-null trail gets its blend, fog and layer set, and attachEffects may be handed
         // nulls.
         if ((trail = this.createFlash()) != null) {
            trail.blendMode = BlendMode.BURN;
            trail.fowType = FowDrawType.VISIBLE_ONLY;
            trail.layer = LayerLevel.BULLET_LUM_LIGHT;
         }

         slot.attachEffects(trail, this.createLight(), this.getSoundDelay());
      }

      // One second in nanoseconds back: with a 500 ms cooldown, canFire is true right after init.
      this.lastFireTime = GameEngine.getTimer().getCurrentTime() - 1000000000L;
   }

   public final void setLayer(LayerLevel layer) {
      this.layer = layer;
   }

   /**
    * Hook for subclasses; by default no slot gets a light.
    */
   public PointLightBuilder createLight() {
      return null;
   }

   public AnimatedSprite createFlash() {
      return null;
   }

   public float getSoundDelay() {
      return 0.08F;
   }

   /**
    * The sounds are disposed unconditionally, so initSounds must have run. The sprite is taken off
    * its layer and dropped, so a second call skips it.
    */
   public final void dispose() {
      this.blastSound.dispose();
      this.explodeSound.dispose();
      if (this.sprite != null) {
         LayerManager layers = LayerManager.getInstance();
         layers.removeMesh(this.sprite);
         this.sprite = null;
      }

      WeaponSlot[] slots;
      int count = (slots = this.projectiles).length;

      for(int i = 0; i < count; ++i) {
         WeaponSlot slot;
         (slot = slots[i]).dispose();
      }

      for(int i = 0; i < this.lights.length; ++i) {
         GameEngine.getLighting().removeBlocker(this.lights[i]);
         if (this.lights[i] != null) {
            this.lights[i].dispose();
         }
      }

   }

   private void setMinRange(float minRange) {
      this.minRange = minRange;
   }

   private void setMaxRange(float maxRange) {
      this.maxRange = maxRange;
   }

   /**
    * Rates damage at the midpoint of the two ranges: with min 2 and max 8 it uses distance 5,
    * which gives the full base damage.
    */
   public final float getAverageDamage() {
      return this.damageAtDistance((this.maxRange + this.minRange) / 2.0F);
   }

   // Full damage between min and max range, ramping up below min range and falling to zero at 15.
   public final float damageAtDistance(float distance) {
      // A disabled or empty weapon is rated 0. For example, with min 2 and max 8, distance 1 gives
      // factor 0.5, distance 11 gives (15-11)/(15-8) ≈ 0.57, and distance 16 gives 0.
      if (!this.enabled || this.remainingShots <= 0) {
         return 0.0F;
      } else {
         float factor;
         if (!(distance > 15.0F)) {
            factor = 1.0F;
            if (distance < this.minRange) {
               factor = distance / this.minRange;
            } else if (distance > this.maxRange) {
               factor = (15.0F - distance) / (15.0F - this.maxRange);
            }

            return factor * this.getBaseDamage();
         } else {
            factor = 0.0F;
            return factor * this.getBaseDamage();
         }
      }
   }

   public final float getBaseDamage() {
      // Force is capped at 40 and the cooldown at 500 ms. For example, 8 bullets, multiplier 1.5,
      // force 60 and cooldown 800 give 8·1.5·40/500 = 0.96.
      return (float)this.bulletsPerShot * this.multiplier * Math.min(40.0F, this.impactForce) / (float)Math.min(this.cooldownMs, 500);
   }

   public final Creature getCreature() {
      return this.owner;
   }

   protected FixtureConfig[] createFixtures() {
      return this.createBox(0.04F, 0.29F);
   }

   protected static short getMaskBits() {
      return 242;
   }

   /**
    * The box has half-width halfWidth and a fixed half-height of 0.29, centred at (getBoxOffset(),
    * 0.25). Density comes from weight, and friction and bounce are zero.
    */
   protected final FixtureConfig[] createBox(float halfWidth, float height) {
      FixtureConfig[] fixtures = new FixtureConfig[1];
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(halfWidth, 0.29F, new Vector2(this.getBoxOffset(), 0.25F), 0.0F);
      FixtureConfig fixture = new FixtureConfig();
      fixture.shape = shape;
      fixture.density = this.weight;
      fixture.friction = 0.0F;
      fixture.restitution = 0.0F;
      fixture.filter.categoryBits = 8;
      fixture.filter.maskBits = 242;
      fixtures[0] = fixture;
      return fixtures;
   }

   public float getBoxOffset() {
      return 0.18F;
   }

   /**
    * Besides setting enabled, it zeroes the counter that hasFired reads and makes the cooldown
    * count as elapsed, as init does.
    */
   public final void reset(boolean enabled) {
      this.enabled = enabled;
      this.setCounter((short)0);
      this.lastFireTime = GameEngine.getTimer().getCurrentTime() - 1000000000L;
   }

   public final boolean hasAmmo() {
      return this.remainingShots > 0;
   }

   /**
    * Needs init and setBodies first. It switches the sprite, every blocker and every slot
    * together.
    */
   public final void setActive(boolean active) {
      this.active = active;
      this.sprite.setActive(active);

      for(int i = 0; i < this.lights.length; ++i) {
         this.lights[i].setActive(active);
      }

      for(int i = 0; i < this.projectiles.length; ++i) {
         WeaponSlot slot;
         (slot = this.projectiles[i]).setActive(active);
      }

   }

   private boolean isActive() {
      return this.active;
   }

   private WeaponSlot[] getBodies() {
      return this.projectiles;
   }

   /**
    * Each slot gets this weapon as its owner before being used by init or fire.
    */
   public final void setBodies(WeaponSlot[] slots) {
      this.projectiles = slots;

      for(int i = 0; i < slots.length; ++i) {
         WeaponSlot slot;
         (slot = slots[i]).setOwner(this);
      }

   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Hides the weapon and takes its fixtures off the owner's body. attach below is the reverse.
    */
   public final void detach() {
      this.setActive(false);

      for(int i = 0; i < this.bodies.length; ++i) {
         this.bodies[i].detach(this.owner.getBody());
      }

   }

   public final void attach() {
      // Hands this weapon's reloadPending flag to the owner's skin before showing the weapon and
      // attaching its fixtures.
      this.owner.getSkin().setReloadPending(this.reloadPending);
      this.setActive(true);

      for(int i = 0; i < this.bodies.length; ++i) {
         this.bodies[i].attach(this.owner.getBody());
      }

   }

   @Override
   public void updateState(long now, float dt) {
      // Sprite, blockers and both sounds are moved to the owner's current position each frame; the
      // slots update with the same now and dt.
      this.sprite.setPosition3(this.owner.getPosition());
      this.sprite.setRotation(this.owner.getRotation2());
      this.sprite.setOffset(0.0F, this.recoilTimer);

      for(int i = 0; i < this.projectiles.length; ++i) {
         WeaponSlot slot;
         (slot = this.projectiles[i]).updateState(now, dt);
      }

      for(int i = 0; i < this.lights.length; ++i) {
         LightBlocker blocker;
         (blocker = this.lights[i]).setPosition(this.owner.getPosition().x, this.owner.getPosition().y);
         blocker.update(this.owner.getRotation2());
      }

      this.blastSound.setPosition(this.owner.getPosition());
      this.explodeSound.setPosition(this.owner.getPosition());
      if (this.recoilTimer > 0.0F) {
         // At dt 0.016 the offset drops 0.0048 per frame, so 0.05 returns to 0 in about 11 frames;
         // max keeps it from going negative.
         this.recoilTimer = Math.max(0.0F, this.recoilTimer - dt * 0.3F);
      }

   }

   protected final void initSounds(String[] files) {
      // A ControllablePlayer owner counts as local: both sounds are marked local, and the blast
      // sound gets 0 instead of 2 for that constructor argument.
      boolean local = this.owner instanceof ControllablePlayer;
      this.blastSound = new SoundEffect("weapon:blast:" + this.type, files, 0.4F, 1.0F, local ? 0 : 2, 20.0F);
      this.explodeSound = new SoundEffect("bullet:explode:quad", new String[]{"fx/weaponry/weapons/quad.wav"}, 0.4F, 0.9F, 2, 20.0F);
      this.explodeSound.setPitchVariance(0.2F);
      if (local) {
         this.explodeSound.markLocal();
      }

      if (local) {
         this.blastSound.markLocal();
      }

   }

   public final void fire(Vector2f origin, float angle, long[] ids, float speed, long seed, float damageMultiplier) {
      // Reseeding the Random shared by every slot makes the spread repeat for the same seed. ids
      // needs one entry per bullet.
      this.random.setSeed(seed);

      for(int i = 0; i < this.bulletsPerShot; ++i) {
         // Slots are taken in turn: with 4 slots, shotIndex 6 and 3 bullets, slots 2, 3 and 0 are
         // used and shotIndex ends at 9.
         WeaponSlot slot = this.projectiles[this.shotIndex % this.projectiles.length];
         ++this.shotIndex;
         this.shotHandler.spawnBullet(this.bulletType, this.owner, origin, angle, slot, ids[i], speed, seed, damageMultiplier);
      }

      // One shot is spent per call whatever the bullet count. lastFireTime is left alone; the
      // cooldown is started by markShot or rewindCooldown.
      --this.remainingShots;
      this.recoilTimer = this.fireDelay;
      // The explosion sound plays only when damageMultiplier is above 1, and the volume the blast
      // sound returns is passed to the score hook.
      float volume = this.playSound(damageMultiplier);
      Game.current.onPlayerScore(this.owner, volume);
   }

   private float playSound(float damageMultiplier) {
      float volume = this.blastSound.playAt(this.owner.getPosition());
      if (damageMultiplier > 1.0F) {
         this.explodeSound.playAt(this.owner.getPosition());
      }

      return volume;
   }

   public final void rewindCooldown(float offsetMs) {
      // Converts milliseconds to nanoseconds: an offset of 30 ms counts the cooldown as having
      // started 30 ms ago.
      this.lastFireTime = GameEngine.getTimer().getCurrentTime() - (long)(offsetMs * 1000000.0F);
   }

   // Elapsed nanoseconds plus the offset, scaled up by 10% unless exact, must exceed the cooldown.
   public final boolean canFire(float offsetMs, boolean exact) {
      boolean hasAmmo = this.hasAmmo();
      TimerManager timer = GameEngine.getTimer();
      // With a 500 ms cooldown and 460 ms elapsed, 460·1.1 = 506 > 500 passes when not exact, but
      // fails when exact.
      boolean cooledDown = (timer.getCurrentTime() - this.lastFireTime + offsetMs * 1000000.0F) * (exact ? 1.0F : 1.1F) > (long)this.cooldownMs * 1000000L;
      return hasAmmo && cooledDown;
   }

   public final int getRemainingTime() {
      TimerManager timer = GameEngine.getTimer();
      // With a 500 ms cooldown, 120 ms elapsed leaves 380. Once 700 ms have elapsed the result is
      // -200, which the clamp turns into 0.
      int elapsedMs = (int)((timer.getCurrentTime() - this.lastFireTime) / 1000000L);
      return MathUtil.clamp(this.cooldownMs - elapsedMs, 0, this.cooldownMs);
   }

   @Override
   public final void setTexturePath(String path) {
      this.texturePath = path;
      TextureManager textures = GameEngine.getAssetReloader();
      // The loaded texture is what init gives the weapon sprite.
      this.bulletTexture = textures.loadOrCreate(path, null, null);
   }

   /**
    * Starts the cooldown of a shot fired offsetMs ago and counts it for hasFired().
    */
   public final void markShot(float offsetMs) {
      this.rewindCooldown(offsetMs);
      this.setCounter((short)(this.getCounter() + 1));
   }

   /**
    * Whether a shot was counted since the last call; the count starts again from zero.
    */
   public final boolean hasFired() {
      boolean fired = this.getCounter() > 0;
      this.setCounter((short)0);
      return fired;
   }

   /**
    * Half-width of the random spread of the shots, in radians: the recoil that remote owners get
    * from the definition.
    */
   public float getSpread() {
      return this.recoil;
   }

   /**
    * Damage the weapon deals at its usual range, 0 when it is disabled or empty.
    */
   public final float getDamage() {
      return this.getAverageDamage();
   }

   /**
    * Damage the weapon can deal, whatever its ammo.
    */
   public final float getPotential() {
      return this.getBaseDamage();
   }

   public final boolean isHeavy() {
      // Only a force above 450 counts as heavy.
      return this.impactForce > 450.0F;
   }

   public final float getPower() {
      return this.impactForce;
   }

   private void setPower(float impactForce) {
      this.impactForce = impactForce;
   }

   private float getMultiplier() {
      return this.multiplier;
   }

   private void setMultiplier(float multiplier) {
      this.multiplier = multiplier;
   }
}
