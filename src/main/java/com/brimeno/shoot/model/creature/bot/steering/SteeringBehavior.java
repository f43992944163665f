/*
 * Forms the base for the bot's steering behaviours, caching the controller, the bot and the game
 * taken from the controller. It also holds a weight factor that subclasses multiply into their
 * returned force. The enabled flag stays false until setEnabled(true) and is read through isOn,
 * and render is an empty hook for debug drawing.
 */
package com.brimeno.shoot.model.creature.bot.steering;

import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.BotSteering;
import com.brimeno.shoot.model.game.Game;

/**
 * Base class for steering behaviors.
 */
public class SteeringBehavior {

   protected BotSteering controller;
   protected BotPlayer bot;
   protected Game world;
   /**
    * Weight applied to each subclass's output; subclasses pass a fixed value, such as 2.5 for
    * separation.
    */
   protected float factor;

   private boolean enabled;

   public SteeringBehavior(final BotSteering controller, final float factor) {
      this.controller = controller;
      this.world = controller.getGameMode();
      this.bot = controller.getBot();
      this.factor = factor;

   }

   /**
    * Enable or disable the behavior.
    */
   public final void setEnabled(final boolean bl) {
      this.enabled = bl;
   }

   public final boolean isOn() {
      return enabled;
   }

   public void render() {

   }
}
