/*
 * Holds mutable per-player memory for AwarenessTracker: three timestamps where 0 means unset, the
 * last known position in one owned Vector2f, and the engaged and targeted flags.
 */
package com.brimeno.shoot.model.creature.bot.awareness;

import com.brimeno.shoot.util.math.Vector2f;

/** Bookkeeping on enemy player status. */
public final class PlayerRecord {

   /**
    * Stamped by sightings and by the sight pass; a value of 0 makes
    * AwarenessTracker.getLastKnownPosition return null.
    */
   private long lastSeenTime;
   private long engageStartTime;
   private long lastNoticeTime;
   private Vector2f lastKnownPosition;

   private boolean engaged;
   private boolean targeted;

   public PlayerRecord() {
      super();
      // Allocated once and only ever written in place, so the getter always returns this same
      // instance.
      lastKnownPosition = new Vector2f();
   }

   public final void reset() {
      lastSeenTime = 0;
      engageStartTime = 0;
      lastNoticeTime = 0;
      engaged = false;
      targeted = false;
      // Zeroes the vector in place rather than replacing it, so holders of the reference from
      // getLastKnownPosition see the zeroed value.
      lastKnownPosition.setZero();
   }

   public final long getLastSeenTime() {
      return lastSeenTime;
   }

   public final void setLastSeenTime(final long lastSeenTime) {
      this.lastSeenTime = lastSeenTime;
   }

   public final long getEngageStartTime() {
      return engageStartTime;
   }

   public final void setEngageStartTime(final long engageStartTime) {
      this.engageStartTime = engageStartTime;
   }

   public final long getLastNoticeTime() {
      return lastNoticeTime;
   }

   public final void setLastNoticeTime(final long lastNoticeTime) {
      this.lastNoticeTime = lastNoticeTime;
   }

   public final Vector2f getLastKnownPosition() {
      return lastKnownPosition;
   }

   public final void setLastKnownPosition(final Vector2f lastKnownPosition) {
      // Writes into the owned vector instead of storing the caller's reference.
      this.lastKnownPosition.set(lastKnownPosition);
   }

   public final boolean isEngaged() {
      return engaged;
   }

   public final void setEngaged(final boolean engaged) {
      this.engaged = engaged;
   }

   public final boolean isTargeted() {
      return targeted;
   }

   public final void setTargeted(final boolean targeted) {
      this.targeted = targeted;
   }
}
