/*
 * Computes a flee force away from a point: zero beyond fleeRadius, otherwise a desired velocity
 * pointing away at a fraction of max speed that grows as the point gets closer, differenced with
 * the current velocity and scaled by factor.
 */
package com.brimeno.shoot.model.creature.bot.steering;

import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Flees from the specified position.
 */
public final class FleeBehavior extends SteeringBehavior {

   private Vector2f scratch;

   /**
    * Radius for which beyond it this behavior has no effect.
    * 
    */
   private float fleeRadius;

   public FleeBehavior(final BotSteering controller, final float f) {
      super(controller, 1.0f);

      scratch = new Vector2f();

      fleeRadius = 5.0f;
   }

   public final Vector2f flee(final Vector2f target) {
      final float distance = bot.getPosition().distance(target);

      // At exactly fleeRadius the test fails, so panic is 0 and the bot still flees at 0.2 of max
      // speed.
      if (distance > fleeRadius) {
         scratch.setZero();
         return scratch;

      }
      // how panicky from 0 to 1
      final float panic = (fleeRadius - distance) / fleeRadius;
      // Example: at distance 4 panic is 0.2, giving 0.6 of max speed; from distance 2 inward panic
      // × 2 + 0.2 reaches 1.4 or more and is capped at full speed.
      final float s = Math.min(panic * 2f + 0.2f, 1f);
      scratch.set(bot.getPosition()).sub(target).normalise().scale(bot.getMaxSpeed() * s);

      scratch.sub(bot.getBody().getLinearVelocity(), scratch);

      scratch.scale(factor);

      return scratch;
   }
}
