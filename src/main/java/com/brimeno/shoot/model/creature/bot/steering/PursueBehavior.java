package com.brimeno.shoot.model.creature.bot.steering;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.util.math.Vector2f;

/**
 * Pursuit is similar to seek but uses the evader's velocity to predict where it will be, so as to
 * better adjust the course to intercept it.
 */
public final class PursueBehavior extends SteeringBehavior {

   private Vector2f scratch;

   public PursueBehavior(final BotSteering controller, final float f) {
      super(controller, 1.0f);

      scratch = new Vector2f();
   }

   /**
    * Aims at the evader's predicted position, reached through the avoidance controller's arrive.
    */
   private Vector2f intercept(final Player player) {
      // a vector pointing from the agent to the evader
      scratch.set(player.getPosition());
      scratch.sub(bot.getPosition());

      float relativeHeading = bot.getVelocityDirection().dot(player.getVelocityDirection());

      // evaders is ahead and directly in front
      if (scratch.dot(bot.getVelocityDirection()) > 0 && relativeHeading < -0.95) {
         return controller.getClimbBehaviour().arrive(player.getPosition(), 2)
            .scale(factor);
      }

      // how much time ahead I should aim
      float lookAheadTime =
         scratch.length() / (bot.getMaxSpeed() + player.getBody().getLinearVelocity().len());

      // head to the predicted position of the evader
      scratch.set((Vector2) player.getBody().getLinearVelocity());
      // Predicted point is current position plus evader velocity times lookahead.
      scratch.scale(lookAheadTime).add(player.getPosition());
      return controller.getClimbBehaviour().arrive(scratch, 2)
         .scale(factor);
   }
}
