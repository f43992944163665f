/*
 * Produces a seek force: a desired velocity toward the target at max speed, or half when not
 * running, differenced with the body's current velocity and weighted by factor. The last target is
 * kept so render can draw a debug line to it.
 */
package com.brimeno.shoot.model.creature.bot.steering;

import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Seek moves at maximum speed toward given position.
 */
public final class SeekBehavior extends SteeringBehavior {

   private Vector2f scratch;
   /**
    * Read only by render.
    */
   private Vector2f lastTarget;

   private boolean running;

   public SeekBehavior(final BotSteering controller, final float f) {
      super(controller, 1.0f);
      scratch = new Vector2f();
      lastTarget = new Vector2f();
      running = true;
   }

   public final Vector2f seek(final Vector2f target) {
      lastTarget.set(target);
      scratch.set(target).sub(bot.getPosition()).normalise()
         .scale(running ? bot.getMaxSpeed() : bot.getMaxSpeed() / 2f);

      // scratch is shared and returned, so each call overwrites the vector returned by the
      // previous one.
      scratch.sub(bot.getBody().getLinearVelocity(), scratch);
      scratch.scale(factor);

      return scratch;

   }

   @Override
   public final void render() {
      super.render();

      GLPrimitiveDrawer.drawLine(bot.getPosition(), lastTarget, Color2.DEBUG_LINE);
   }

   public final void setRunning(final boolean b) {
      this.running = b;
   }
}
