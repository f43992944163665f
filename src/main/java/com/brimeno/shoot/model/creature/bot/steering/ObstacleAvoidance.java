package com.brimeno.shoot.model.creature.bot.steering;

import com.brimeno.shoot.engine.collision.CategoryRayCallback;
import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.gl.GLPrimitiveDrawer;
import com.brimeno.shoot.util.math.Vector2f;

import org.lwjgl.opengl.GL11;

/**
 * Casts three feeler rays ahead of the bot and builds a force from the points they hit.
 */
public final class ObstacleAvoidance extends SteeringBehavior {

   private Vector2f scratch;
   private Vector2f force;

   private CategoryRayCallback hit;

   private Vector2f[] feelers;

   public ObstacleAvoidance(final BotSteering controller, final float f) {
      super(controller, 1.1f);

      scratch = new Vector2f();
      force = new Vector2f();

      // The ray only reports hits in the category mask given here, the same mask the line-of-sight
      // check uses.
      hit = new CategoryRayCallback(257);

      // set up the feeler array in a forward-radiated pattern

      final float ay = 1.0f;

      // Feelers left, ahead and right, the middle twice as long; scaled by feelerLength when cast.
      feelers = new Vector2f[] { new Vector2f(-1.0f, ay), new Vector2f(0.0f, 2.0f * ay),
         new Vector2f(1.0f, ay), };
   }

   /**
    * Returns force steering the agent away from environment obstacles where necessary;
    */
   public final Vector2f avoidObstacles() {
      force.setZero();

      // feeler length scales with the bot's maximum speed
      final float feelerLength = bot.getMaxSpeed() / 6.0f;

      // process each feeler
      for (int i = 0; i < feelers.length; i++) {
         // The callback is reused, so earlier hit data must be cleared before each cast.
         hit.reset();
         // rotate local feeler to match orientation
         scratch.set(feelers[i]).scale(feelerLength).rotate(bot.getRotation2());

         // transform into world space
         scratch.add(bot.getPosition());

         // raycast for intersections
         PhysicsWorld.getInstance().castRay(hit, bot.getPosition(), scratch);

         if (hit.hasHit()) {
            // accumulate scratch factors
            scratch.sub(bot.getPosition());

            // Closer hits weigh more: a hit at fraction 0.25 on a length 2 feeler gives 1.5.
            final float magnitude = scratch.length() * (1.0f - hit.getFraction());
            // Adds a push of length magnitude back along the feeler, away from the obstacle.
            force.add(scratch.scale(-magnitude / scratch.length()));

         }

      }

      force.scale(factor);
      return force;
   }

   @Override
   public final void render() {
      super.render();

      GL11.glPushMatrix();
      GL11.glTranslatef(bot.getPosition().x, bot.getPosition().y, 0.f);
      // Debug feelers follow the velocity direction and are drawn unscaled, while the cast ones
      // use getRotation2 and feelerLength.
      GL11.glRotatef((float) Math.toDegrees(bot.getVelocityDirection().angle()), 0.f, 0.f, 1.f);

      for (int i = 0; i < feelers.length; i++) {

         GLPrimitiveDrawer.drawOriginVector(Color2.DEBUG_LINE, feelers[i]);

      }

      GL11.glPopMatrix();

   }
}
