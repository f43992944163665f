/*
 * Pushes the bot away from other living players within separationRadius. For each such neighbour,
 * separate takes the offset from that neighbour, rotates it by 0.5, normalises it and scales it by
 * how far inside the radius the neighbour is. It sums these pushes and weights the total by
 * factor, and render draws the radius circle.
 */
package com.brimeno.shoot.model.creature.bot.steering;

import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

/**
 * Attempts to maintain a fixed radius distance from nearby agents
 */
public final class SeparationBehavior extends SteeringBehavior {

   private Vector2f scratch;
   private Vector2f force;

   private float separationRadius;
   /**
    * Cached square, so the neighbour test needs no square root for players outside the radius.
    */
   private float separationRadiusSquared;

   public SeparationBehavior(final BotSteering controller, final float f) {
      super(controller, 2.5f);

      scratch = new Vector2f();
      force = new Vector2f();

      separationRadius = 1.5f;
      separationRadiusSquared = separationRadius * separationRadius;

   }

   /**
    * Strafes from close neighbors.
    */
   public final Vector2f separate() {
      // force is reused across calls, so the returned vector changes on the next call.
      force.setZero();

      // Every player in the game, including the bot itself, which is skipped below.
      List neighbors = world.getPlayers();

      for (int i = 0; i < neighbors.size(); i++) {
         Player evader = (Player) neighbors.get(i);
         if (evader == bot) {
            continue;
         }
         // only living players are taken into account
         if (evader.getState() != 2) {
            continue;
         }

         scratch.set(bot.getPosition());
         scratch.sub(evader.getPosition());

         final float distSquared = scratch.lengthSquared();

         // The bound is inclusive, and at exactly 1.5 units the push has length zero. Example: a
         // neighbour 1 unit away contributes a push of length 1.5 − 1 = 0.5.
         if (distSquared <= separationRadiusSquared) {
            // deviation
            scratch.rotate(0.5f);

            // The rotation turns the push off the straight-away line; normalise then sets its
            // length to 1 before scaling by the overlap.
            scratch.normalise();
            scratch.scale(separationRadius - MathUtil.sqrt(distSquared));
            force.add(scratch);
         }
      }

      force.scale(factor);
      return force;
   }

   @Override
   public final void render() {
      super.render();

      GLPrimitiveDrawer.drawCircle(bot.getPosition(), separationRadius, Color2.DEBUG_MARKER, 1.f);
   }
}
