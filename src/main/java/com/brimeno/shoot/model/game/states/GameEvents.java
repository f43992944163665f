/*
 * Static handlers that turn local and network game events into effects on the world, the menus,
 * the entity bus and the scenes. Kill reports take two routes. applyDeath covers network deaths
 * and passes bullet data, while handlePlayerDeath covers local deaths, and both end in handleKill.
 * That method updates the victim and builds kill messages. It records the achievement and
 * detonates the killing projectile. Other helpers cover chat relay, forces, spawn flags and
 * respawn attributes, as well as the outcome of a map load.
 */
package com.brimeno.shoot.model.game.states;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.model.game.GameUtils;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.DamagerType;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.actions.PlayerRespawnAction;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.EntityNetMessage;
import com.brimeno.shoot.network.messages.player.PlayerDeath;
import com.brimeno.shoot.network.messages.player.PlayerForce;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.List;

public final class GameEvents
{
  public static void setLocalPlayerFlag(Game game, boolean flag)
  {
    ControllablePlayer player;

    // When there is no local player, nothing happens.
    if ((player = game.getLocalPlayer()) != null)
    {
      player.setControlEnabled(flag);
    }
  }

  public static void broadcastChat(ChatMessage msg)
  {
    Message m = new Message();
    // Menus are notified through a broadcast with id "CHAT_MESSAGE" that carries the original chat
    // message.
    m.id = "CHAT_MESSAGE";
    m.data = msg;
    BaseMenu.broadcastMessage(m);
  }

  public static void onChatMessage(ChatMessage msg)
  {
    // Each chat line goes to three places: the world's chat text as "who: message", an entity
    // message with code 10 to CHAT_ID, and GameUtils.sayMessage.
    GameSession.getWorld().addChatText(msg.who + ": " + msg.message);
    EntityMessage emsg = GameEngine.getEntities().createMessage(EntityRegistry.CHAT_ID, (short) 10, msg);
    GameEngine.getEntities().sendMessage(emsg);
    GameUtils.sayMessage(msg.message, msg.who);
  }

  public static void applyForce(MultiplayerGame game,
                                PlayerForce msg)
  {
    Player player;
    // A force for an unknown player id is dropped.
    if ((player = game.getPlayerById(msg.playerId)) != null)
    {
      game.onPlayerMoved(player, msg.force, true);
    }
  }

  public static void applyDeath(Game game,
                                PlayerDeath msg)
  {
    // Both ids are resolved through the game, and the bullet id and position come from the network
    // message.
    handleKill(game, game.getPlayerById(msg.deadPlayerId),
                                game.getPlayerById(msg.killerPlayerId),
                                msg.bulletId, msg.bulletPos, msg.deathType,
                                msg.deathDirection, msg.power,
                                msg.damagerType);
  }

  public static void handlePlayerDeath(Game game,
                                       Player who, Creature by,
                                       DeathType type, float direction, float velocity,
                                       DamagerType dmgType)
  {
    // The victim's target id is used as the bullet id, and the position is null, so the projectile
    // explodes where it already is.
    handleKill(game, who, by,
                                who.getTargetId(), null, type, direction, velocity, dmgType);
  }

  private static void handleKill(Game game,
                                 Player who, Creature by, long bulletId, Vector2f bulletPos,
                                 DeathType type, float angle, float vel,
                                 DamagerType dmgType)
  {
    // A death for a player no longer in the game is ignored entirely.
    if (game.containsPlayer(who))
    {
      who.kill(type, angle, vel);
      // The victim is killed whatever the killer is, but messages, scoring, achievements and the
      // projectile explosion happen only for a Player killer.
      if ((by instanceof Player))
      {
        int killerId;
        int killedId;
        killerId = ((Player) by).getClientId();
        killedId = who.getClientId();
        String message = null;
        Game g;
        // Names are resolved through Game.current by client id, not through the game argument.
        if ((g = Game.current) != null)
        {
          Creature killer = g.getPlayerById(killerId);
          Creature killed = g.getPlayerById(killedId);
          // Either a killer id that resolves to no player, or one that resolves to the victim,
          // gives the self-kill text.
          if ((killer == null) || (killer == killed))
          {
            message = killed.getPseudo() + " died by his own will ...";
          }
          else
          {
            message = killer.getPseudo() + " killed " + killed.getPseudo();
          }
        }
        GameSession.getWorld().addMessage(message);
        game.getGameType().onKill(who, (Player) by);
        GameSession.getLogin().getAchievements().recordKill(who, (Player) by, dmgType);
        // The active player sees "You killed X" when they are the killer and "Y killed you" when
        // they are the victim; a self-kill shows neither message.
        if ((by == game.getLevel().getActivePlayer()) && (by != who))
        {
          game.getWorld().showMessage("You killed " + who.getPseudo(), Color2.WHITE);
        }
        else if ((who == game.getLevel().getActivePlayer()) && (by != who))
        {
          game.getWorld().addTextMessage(by.getPseudo() + " killed you");
        }
        GameplayScreen screen;
        if ((screen = game.getLevel()) != null)
        {
          // A bullet id of 0 or less skips the lookup. A found projectile explodes only when its
          // state is 1, after first being moved to the reported position if one was given.
          if (bulletId > 0L)
          {
            Projectile p = screen.getEffects().findBullet(bulletId);
            if ((p != null) && (p.getState() == 1))
            {
              if (bulletPos != null)
              {
                p.setPosition2(bulletPos);
              }
              p.explode(null);
            }
          }
        }
      }
    }
  }

  public static void updatePlayerStates(Game game)
  {
    List players = game.getPlayers();
    Player p;
    for (int i = 0; i < players.size(); i++)
    {
      // Remote players are marked spawned and all others unspawned.
      if ((p = (Player) players.get(i)).isRemote())
      {
        p.setSpawned(true);
      }
      else
      {
        p.setSpawned(false);
      }
    }
    if (game.getLocalPlayer() != null)
    {
      // This override runs after the loop, so the local player ends up spawned even though the
      // loop set it to false as a non-remote player.
      game.getLocalPlayer().setSpawned(true);
    }
  }

  public static void handleMapLoadFailure(Game game)
  {
    // The result of isEnded picks the path. True sends scene message 103. False either returns a
    // multiplayer game to its lobby or destroys the game and sends scene 109, and both false
    // branches then show the "Can't load map" error.
    if (game.isEnded())
    {
      SceneManager.sendMessage(new SceneMessage(103));
    }
    else
    {
      if ((game instanceof MultiplayerGame))
      {
        ((MultiplayerGame) game).returnToLobby();
      }
      else
      {
        Game.destroyInstance();
        SceneManager.sendMessage(new SceneMessage(109));
      }
      GameSession.getWorld().showError("Can't load map", true);
    }
  }

  public static void applyEntityMessage(EntityNetMessage msg)
  {
    // The entity message carried inside the network message is passed unchanged to the entity bus.
    GameEngine.getEntities().sendMessage(msg.message);
  }

  public static void applyAttributes(Game game, Player player,
                                     GenericAttributes attr)
  {
    // Respawn attributes reach the PlayerRespawnAction handler only for players still in the game.
    if (game.containsPlayer(player))
    {
      game.notifyHandler(PlayerRespawnAction.class, player, attr);
    }
  }
}
