/*
 * Keeps what one bot knows about each other player, as a PlayerRecord in a map keyed by Player
 * that holds a last known position, three timestamps and two flags. Sounds, attacks and hints
 * arrive through addAwareness, onAttackedBy and addKnownEnemy, which only stamp position and
 * last-seen time. The flags and the notice and engage times are written only by the sight pass
 * that update runs when its interval timer ticks. Queries read the records, so their answers are
 * as fresh as the last sight pass or sighting, and a player with no record reads as unseen.
 */
package com.brimeno.shoot.model.creature.bot.awareness;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.lighting.Flashlight;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.math.Geometry;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AwarenessTracker {

   /**
    * Maps each Player to its PlayerRecord; entries appear on first sighting or sight pass and are
    * removed only by forget.
    */
   private HashMap records;
   private BotPlayer owner;
   private IntervalTimer updateTimer;

   private float awarenessRange;
   private float noticeRange;

   public AwarenessTracker(final BotPlayer owner) {
      this.records = new HashMap();
      this.owner = owner;
      // The sight pass runs only when this timer ticks, so visibility flags can lag behind
      // movement between ticks.
      this.updateTimer = new IntervalTimer(4.0f);

      // Hearing radius for addAwareness; sounds from 15 or more units away are ignored.
      this.noticeRange = 15.0f;
   }

   public final void init() {
      this.updateTimer.init();
   }

   /**
    * Clears every record's state but keeps the map entries, unlike forget, which drops one
    * player's entry.
    */
   public final void reset() {
      final Iterator itr = records.values().iterator();
      while (itr.hasNext()) {
         final PlayerRecord other = (PlayerRecord) itr.next();
         other.reset();
      }
   }

   public final void forget(final Player player) {
      records.remove(player);
   }

   /**
    * Only clears an existing record; it never creates one, and the entry stays in the map.
    */
   public final void onKilled(final Player player) {
      final PlayerRecord record = (PlayerRecord) records.get(player);
      if (record != null) {
         record.reset();
      }
   }

   /**
    * Loudness fades linearly to zero at noticeRange: with range 15, loudness 1 at distance 6 gives
    * 1 × (1 − 6/15) = 0.6, so it counts. Because only heardness > 0 is tested, any positive
    * loudness inside the range registers, and a loudness of zero or less never does.
    */
   public final void addAwareness(final Player player, final float loudness) {
      final float distance = owner.getPosition().distance(player.getPosition());

      float heardness = 0.0f;
      if (distance < noticeRange) {
         heardness = loudness * MathUtil.clamp(1.0f - distance / noticeRange, 0.0f, 1.0f);
      }

      if (heardness > 0.0f) {
         recordSighting(player);
      }
   }

   /**
    * Records the player only when they are at least 10 units away; nearer calls do nothing.
    */
   public final void addKnownEnemy(final Player player) {
      float distance = owner.getPosition().distance(player.getPosition());
      if (distance >= 10.0f) {
         recordSighting(player);
      }
   }

   public final void onAttackedBy(final Player player) {
      recordSighting(player);
   }

   /**
    * Stamps only position and last-seen time, leaving engaged, targeted and notice time untouched.
    * Such a player shows in getPlayers and getLastKnownPosition but not in isVisible or
    * isReachable until a sight pass sees them. Calls about the owner itself are ignored.
    */
   private void recordSighting(final Player other) {
      if (owner == other)
         return;

      final PlayerRecord record = getOrCreateRecord(other);

      record.setLastKnownPosition(other.getPosition());
      record.setLastSeenTime(GameEngine.getTimer().getCurrentTime());
   }

   /**
    * Rewrites every other player's record on each tick; a dead player or a blocked line of sight
    * exits before canSee is ever reached.
    */
   private void updateVisibility() {
      final List players = Game.current.getPlayers();
      for (int i = 0; i < players.size(); i++) {
         final Player other = (Player) players.get(i);
         if (owner == other)
            continue;

         final PlayerRecord record = getOrCreateRecord(other);

         // players that are not alive are forgotten
         if (other.getState() != 2) {
            // Zeroing the times makes getLastKnownPosition return null for this player, although
            // the stored position itself is kept.
            record.setTargeted(false);
            record.setEngaged(false);
            record.setLastSeenTime(0);
            record.setLastNoticeTime(0);
            continue;
         }

         // A blocked line of sight drops both flags but keeps last-seen time and position, so the
         // player stays in getPlayers for memoryDuration.
         if (!PhysicsWorld.getInstance().hasLineOfSight(owner, other.getPosition(), 257)) {
            record.setTargeted(false);
            record.setEngaged(false);
            continue;
         }

         boolean hasVisibility = canSee(other);

         if (hasVisibility) {
            // Targeted needs a second physics check on top of canSee, so a player can be engaged
            // without being targeted.
            if (PhysicsWorld.getInstance().canSee(owner, other)) {
               record.setTargeted(true);
            } else {
               record.setTargeted(false);
            }

            long currentTime = GameEngine.getTimer().getCurrentTime();

            record.setLastKnownPosition(other.getPosition());
            record.setLastSeenTime(currentTime);
            record.setLastNoticeTime(currentTime);

            // Engage start is set only on the transition into engaged, so getLastSeenNanos
            // measures time since the current unbroken engagement began.
            if (!record.isEngaged()) {
               record.setEngaged(true);
               record.setEngageStartTime(currentTime);
            }
         } else {
            record.setTargeted(false);
            record.setEngaged(false);
         }
      }
   }

   /**
    * A player beyond sightRange is never visible. Inside it, a candidate passes when very close
    * (squared distance under 1.5), or unless they are at once unlit, unarmored, within closeRange
    * by navigation distance and have an idle controller, or when inside the owner's active
    * flashlight cone and its effective range.
    */
   private boolean canSee(final Player other) {
      boolean visible = false;

      final float distanceSquared = owner.getPosition().distanceSquared(other.getPosition());
      if (distanceSquared < owner.getConfig().sightRange * owner.getConfig().sightRange) {
         visible = distanceSquared < 1.5f;
         boolean inLightView = false;
         if (!visible) {
            visible =
               !(!other.getLight().isActive() && !(other.getArmorValue() > 0)
                  && owner.getNavigation().getDistance(other.getPosition()) < owner
                     .getConfig().closeRange
                  && !other.getController().isBusy());
         }
         if (!visible) {
            final Flashlight light = owner.getLight();
            if (light.isActive()) {

               // Half-width of the flashlight cone passed to isWithinAngle.
               final float HALF_ANGLE = 1.0471976f;
               inLightView = Geometry.isWithinAngle(owner.getPosition(), owner
                  .getFacingDirection(), other.getPosition(), HALF_ANGLE);
               visible = inLightView
                  && distanceSquared < light.getEffectiveRange()
                  * light.getEffectiveRange();

            }
         }
         // Any candidate from the checks above is still rejected here if it lies outside both the
         // light cone and the owner's getHalfTurn angle.
         if (visible) {
            final boolean inView = inLightView
               || Geometry.isWithinAngle(owner.getPosition(), owner.getFacingDirection(),
                  other.getPosition(), owner.getHalfTurn());

            visible = inView;
         }
      }

      return visible;
   }

   private boolean isCloseAndIdle(Player other) {

      if (!other.getLight().isActive() && !(other.getArmorValue() > 0)) {
         float distance;
         if ((distance =
            owner.getNavigation().getDistance(other.getPosition())) < owner
            .getConfig().closeRange) { return true; }
      }
      return false;
   }

   /**
    * Players seen within memoryDuration; it is scaled by 1,000,000 to timer units, so 5
    * becomes 5,000,000.
    */
   public final List getPlayers() {
      // A new list on each call; HashMap iteration leaves the order of players unspecified.
      final List result = new ArrayList();

      final long currentTime = GameEngine.getTimer().getCurrentTime();

      final Iterator itr = records.entrySet().iterator();
      while (itr.hasNext()) {
         final Map.Entry entry = (Map.Entry) itr.next();

         long timeSinceSeen =
            currentTime - ((PlayerRecord) entry.getValue()).getLastSeenTime();
         // Example: memoryDuration 5, current time 12,000,000 and last seen 8,000,000 give
         // 4,000,000 ≤ 5,000,000, so the player is included; the bound is inclusive.
         if (timeSinceSeen <= owner.getConfig().memoryDuration * 1000000L) {
            result.add(entry.getKey());
         }
      }

      return result;
   }

   /**
    * Reports the targeted flag from the last sight pass, not a live check; unknown players give
    * false.
    */
   public final boolean isVisible(final Player player) {
      final PlayerRecord record = (PlayerRecord) records.get(player);
      if (record != null) {
         return record.isTargeted();
      }
      return false;
   }

   /**
    * Returns the engaged flag, set when canSee passed on the last sight pass; unknown players give
    * false.
    */
   public final boolean isReachable(final Player player) {
      final PlayerRecord record = (PlayerRecord) records.get(player);
      if (record != null) {
         return record.isEngaged();
      }
      return false;
   }

   /**
    * Returns the record's own vector, which later sightings overwrite in place, so copy it to keep
    * a snapshot. A last-seen time of 0 (never seen, dead or reset) yields null.
    */
   public final Vector2f getLastKnownPosition(final Player player) {
      final PlayerRecord record = (PlayerRecord) records.get(player);
      if (record != null && record.getLastSeenTime() != 0) {
         return record.getLastKnownPosition();
      }
      return null;
   }

   /**
    * Returns the time elapsed since engageStartTime while engaged, and 0 when the player is
    * unknown or not engaged.
    */
   public final long getLastSeenNanos(final Player player) {
      final PlayerRecord record = (PlayerRecord) records.get(player);
      if (record != null && record.isEngaged()) {
         long currentTime = GameEngine.getTimer().getCurrentTime();
         return currentTime - record.getEngageStartTime();
      }
      return 0;
   }

   /**
    * Time since the sight pass last saw the player; when lastNoticeTime is 0 this equals the
    * current time itself, and unknown players give 0.
    */
   public final long getAgeNanos(final Player player) {
      final PlayerRecord record = (PlayerRecord) records.get(player);
      if (record != null) {
         long currentTime = GameEngine.getTimer().getCurrentTime();
         return currentTime - record.getLastNoticeTime();
      }
      return 0;
   }

   private long getTimeSinceSeen(final Player other) {
      PlayerRecord record = (PlayerRecord) records.get(other);
      if (record != null && record.isEngaged()) {
         long currentTime = GameEngine.getTimer().getCurrentTime();
         return currentTime - record.getLastSeenTime();
      }
      return 0;
   }

   /**
    * Creates records lazily, so every caller gets a non-null record.
    */
   private PlayerRecord getOrCreateRecord(Player other) {
      PlayerRecord result = (PlayerRecord) records.get(other);
      if (result == null) {
         result = new PlayerRecord();
         records.put(other, result);
      }
      return result;
   }

   /**
    * Runs the sight pass only when updateTimer.tick reports true for gameTime.
    */
   public final void update(long gameTime) {
      if (updateTimer.tick(gameTime)) {
         updateVisibility();
      }
   }
}
