/*
 * Computes an arrive steering force. The desired velocity points at the target with speed distance
 * / 0.2, capped at the bot's max speed, or half of it when not running. The result is the
 * difference between that and the body's current velocity, scaled by factor, and is the shared
 * scratch vector, overwritten on every call.
 */
package com.brimeno.shoot.model.creature.bot.steering;

import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Arrive is similar to seek but slows down as approaches the target destination so as not to
 * overshoot it.
 */
public final class ArriveBehavior extends SteeringBehavior {
   private static int HIGH_PRIORITY = 3;
   private static int MEDIUM_PRIORITY = 2;
   private static int LOW_PRIORITY = 1;
   

   private static float ARRIVE_EPSILON = 0.1f;

   private Vector2f scratch;

   private boolean running;

   public ArriveBehavior(final BotSteering controller, final float f) {
      super(controller, 1.0f);

      scratch = new Vector2f();
      running = true;
   }

   public final Vector2f arrive(final Vector2f target, final int decelerationFactor) {
      // desired vector
      scratch.set(target).sub(bot.getPosition());

      // Plain length, not squared; it serves as the zero check and as the divisor that normalises
      // scratch below.
      final float distSquared = scratch.length();

      // A bot already on the target gets a zero force, which also avoids dividing by zero in the
      // scale below.
      if (distSquared > 0.0f) {

         // Desired speed shrinks with distance: at 0.1 units it is 0.5, while at 2 units it is 10,
         // which the cap below cuts to max speed.
         final float speed = distSquared / 0.2f;

         final float k = Math
            .min(speed, running ? bot.getMaxSpeed() : bot.getMaxSpeed() / 2f);
         scratch.scale(k / distSquared);

         scratch.sub(bot.getBody().getLinearVelocity(), scratch);
         scratch.scale(factor);

         return scratch;

      }

      scratch.setZero();
      return scratch;
   }

   public final void setRunning(final boolean b) {
      this.running = b;
   }

}
