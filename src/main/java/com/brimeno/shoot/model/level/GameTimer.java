package com.brimeno.shoot.model.level;

import com.brimeno.shoot.engine.timer.TimerManager;

/**
 * Shifts engine time readings by an offset, so game time can be made to start at zero.
 */
public final class GameTimer {
   private long timeOffset;
   private TimerManager clock;

   public GameTimer(TimerManager timer) {
      this.clock = timer;
      this.timeOffset = 0L;
   }

   public final void setOffset(long offset) {
      // The offset is added to every reading, so a negative offset moves game time earlier.
      this.timeOffset = offset;
   }

   public final void reset(boolean absolute) {
      if (absolute) {
         // After this reset, getTime reads 0 at the moment of the call. For example, a
         // clock at 5000 gives an offset of -5000.
         this.timeOffset = -this.clock.getCurrentTime();
      } else {
         // A non-absolute reset drops the offset, so readings equal the engine's own times again.
         this.timeOffset = 0L;
      }

   }

   /**
    * Uses the engine's previous time, so this value is the start of the current frame.
    */
   public final long getLastTime() {
      return this.clock.getPreviousTime() + this.timeOffset;
   }

   public final long getTime() {
      return this.clock.getCurrentTime() + this.timeOffset;
   }

   public final long getWorldTime() {
      return this.clock.getTime() + this.timeOffset;
   }
}
