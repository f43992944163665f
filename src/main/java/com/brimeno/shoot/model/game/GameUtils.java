/*
 * Static helpers that route game events to the right objects: kill messages built from creature
 * pseudonyms, chat lines and a beep pushed to the session world, damage applied to attackable
 * targets with game-type and HUD notifications, pickups triggered on contact, and bot creation and
 * notification through a BotProvider's list. Most methods act only on the objects passed in, while
 * describeKillById and spawnPickup read the static Game.current and Game.getLevelMap().
 */
package com.brimeno.shoot.model.game;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.games.BotProvider;

import java.util.List;

public final class GameUtils {
   /**
    * A null killer, or a killer equal to the victim, gives the self-inflicted message; for killer
    * "A" and victim "B" the result is "A killed B".
    */
   public static String describeKill(Creature killer, Creature victim) {
      return killer != null && killer != victim ? killer.getPseudo() + " killed " + victim.getPseudo() : victim.getPseudo() + " died by his own will ...";
   }

   public static String describeKillById(int killerId, int victimId) {
      Game game;
      // Returns null when no game is current; otherwise both ids are resolved through that game's
      // player lookup and formatted as in describeKill.
      if ((game = Game.current) != null) {
         Creature killer = game.getPlayerById(killerId);
         Creature victim = game.getPlayerById(victimId);
         return killer != null && killer != victim ? killer.getPseudo() + " killed " + victim.getPseudo() : victim.getPseudo() + " died by his own will ...";
      } else {
         return null;
      }
   }

   public static void sayMessage(String message, String sender) {
      GameSession.getWorld().addMessage(sender + " says: " + message);
      GameSession.getWorld().beep();
   }

   public static void applyDamage(Game game, Damager damager, Attackable target, boolean flag) {
      // Nothing happens unless the target reports canAttack(); onDamagerHit runs before the damage
      // itself, and flag is passed through unchanged to the target's applyDamage.
      if (target.canAttack()) {
         target.onDamagerHit(damager);
         target.applyDamage(damager, damager.getDamage(), flag);
         if (target instanceof Player) {
            Player player;
            game.getGameType().onHit(player = (Player)target, damager.getCreature(), damager);
            player.setFlagA(true);
            // The damage number is shown on the HUD only when the hit player is the world's local
            // player.
            if (game.getWorld().getLocalPlayer() == player) {
               game.getWorld().getHud().showDamage(damager.getDamage());
            }
         }

      }
   }

   public static void applyPickupEffect(PickableEntity entity, Collidable collidable) {
      // The effect fires only when the collidable is a Creature whose state equals 2.
      if (collidable instanceof Creature && ((Creature)collidable).getState() == 2) {
         entity.onCreatureTouched((Creature)collidable);
      }

   }

   public static BotPlayer addBot(BotProvider provider, String name, BotLevel level) {
      BotPlayer bot = new BotPlayer(name, level);
      provider.getBots().add(bot);
      return bot;
   }

   public static void killPlayer(Player player, DeathType type, float x, float y) {
      player.kill(type, x, y);
   }

   public static void notifyBots(BotProvider provider, Player player, float value) {
      List bots = provider.getBots();

      for(int i = 0; i < bots.size(); ++i) {
         BotPlayer bot;
         (bot = (BotPlayer)bots.get(i)).notifyPlayer(player, value);
      }

   }

   public static void spawnPickup(GenericAttributes attributes) {
      PickableEntity entity;
      (entity = new PickableEntity()).readAttributes(attributes);
      entity.setActive(true);
      entity.onAddedToMap(Game.getLevelMap());
   }
}
