package com.brimeno.shoot.model.creature.bot.steering;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;

/**
 * Creates circular force randomly distributed around the agent.
 */

public final class WanderBehavior extends SteeringBehavior {

   private Vector2f scratch;
   private Vector2f wanderTarget;

   /**
    * Radius of wander circle. Essentially how "smooth" the agent turns.
    */
   private float wanderRadius;
   /**
    * Distance ahead of the agent at which the center of the wander circle is put.
    */
   private float wanderOffset;
   /**
    * Maximum amount per second by which the target point is moved.
    */
   private float wanderJitter;

   public WanderBehavior(final BotSteering controller, final float f) {
      super(controller, 1.0f);

      scratch = new Vector2f();

      wanderRadius = 1.0f;
      wanderOffset = 2.5f;
      wanderJitter = 15.0f;
      // initialize wanderTarget to point toward positive y, at wanderRadius.
      wanderTarget = new Vector2f(0, wanderRadius);
   }

   /**
    * Let the force direction wander about the velocity direction within a circle offset by
    * wanderOffset.
    */
   public final Vector2f wander() {
      // addding up scaled random jitter.

      final float jitter = wanderJitter * GameEngine.getTimer().getDelta();

      // Each axis moves by up to plus or minus jitter, 15 per second times delta.
      scratch.set(MathUtil.randomRange(-1f, 1f) * jitter, MathUtil.randomRange(-1f, 1f) * jitter);

      wanderTarget.add(scratch);

      // reproject onto wanderRadius before application
      wanderTarget.normalise().scale(wanderRadius);

      // deviate at wanderOffset from origin in direction of its current movement
      scratch.set(wanderTarget.x, wanderTarget.y + wanderOffset);
      scratch.rotate(bot.getVelocityDirection().angle());

      // The force is relative to the bot, not a world position.
      scratch.scale(factor);

      return scratch;
   }

   @Override
   public final void render() {
      super.render();

      // Draws the last computed force, so it shows stale data until wander has run.
      GLPrimitiveDrawer.drawVectorWidth(Color2.DEBUG_OUTLINE, bot.getPosition(), scratch, 2);

      // local space of the bot
      GL11.glPushMatrix();
      GL11.glTranslatef(bot.getPosition().x, bot.getPosition().y, 0);

      // rotate space for arrows following velocity direction
      GL11.glRotatef((float) Math.toDegrees(bot.getVelocityDirection().angle()), 0, 0, 1);

      // draw the wander circle and the target

      GLPrimitiveDrawer
         .drawCircle(new Vector2f(0, wanderOffset), wanderRadius, Color2.DEBUG_OUTLINE, 2);

      GLPrimitiveDrawer.drawFilledCircle(new Vector2f(wanderTarget.x, wanderTarget
         .y
         + wanderOffset), 0.1f, Color2.DEBUG_MARKER);

      // Restores the matrix pushed above; the push and pop must stay paired.
      GL11.glPopMatrix();

   }

}
