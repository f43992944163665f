/*
 * Base for in-game multiplayer states. On entry it binds the owner's level and world alongside the
 * rules set by GameStateBase, and each update ticks level, world and rules in that order.
 * handleMessage dispatches server messages by type to the MultiplayerGame, GameEvents or
 * GameUtils. Types it does not claim go down a chain: the game's handleMessageUnlocked, then the
 * rules, then State's own handler, stopping at the first that returns true.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.model.game.GameUtils;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.world.World2;
import com.brimeno.shoot.network.messages.game.EntityNetMessage;
import com.brimeno.shoot.network.messages.game.GameElementsUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerPosUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStatsUpdate;
import com.brimeno.shoot.network.messages.game.GameWorldUpdate;
import com.brimeno.shoot.network.messages.player.BulletExplode;
import com.brimeno.shoot.network.messages.player.BulletIdUpdate;
import com.brimeno.shoot.network.messages.player.BulletUpdate;
import com.brimeno.shoot.network.messages.player.PlayerDeath;
import com.brimeno.shoot.network.messages.player.PlayerForce;
import com.brimeno.shoot.network.messages.player.PlayerUpdate;
import com.brimeno.shoot.network.model.NetGameState;

public abstract class MultiplayerState extends GameStateBase
{
   /**
    * Set on entry from the owner's level; null before onEnter, and in subclasses that clear it on
    * exit.
    */
   protected GameplayScreen stateManager;
   protected World2 entityManager;
   
   @Override
   public void onEnter()
   {
      stateManager = ((MultiplayerGame)owner).getLevel();
      entityManager = ((MultiplayerGame)owner).getWorld();
      // Called last, so gameRules is bound after level and world are in place; updateState needs
      // all three non-null.
      super.onEnter();
   }

   @Override
   public void updateState(long systemTime, float deltaTime)
   {
      stateManager.updateState(systemTime, deltaTime);
      entityManager.updateState(systemTime, deltaTime);
      gameRules.updateState(systemTime, deltaTime);
   }
   
   @Override
   public void onExit()
   {
   }

   @Override
   public boolean handleMessage(EntityMessage msg)
   {
      switch (msg.type)
      {
      /* level data */
         case 51:
            ((MultiplayerGame)owner).onBulletExplode((BulletExplode)msg.extraInfo);
            return true;
         case 52:
            ((MultiplayerGame)owner).onBulletIdUpdate((BulletIdUpdate)msg.extraInfo);
            return true;
         case 53:
            ((MultiplayerGame)owner).onBulletUpdate((BulletUpdate)msg.extraInfo);
            return true;
         case 54:
            ((MultiplayerGame)owner).updatePlayer(((PlayerUpdate)msg.extraInfo).player);
            return true;
         case 63:
            GameEvents.applyForce((MultiplayerGame)owner, (PlayerForce)msg.extraInfo);
            return true;
            
         case 62:
            ((MultiplayerGame)owner).onGameWorldUpdate((GameWorldUpdate)msg.extraInfo);
            return true;
         case 67:
            ((MultiplayerGame)owner).onPlayerPosUpdate((GamePlayerPosUpdate)msg.extraInfo);
            return true;
         case 68:
            ((MultiplayerGame)owner).onPlayerStateUpdate((GamePlayerStateUpdate)msg.extraInfo);
            return true;
         case 65:
            applyElementsUpdate((GameElementsUpdate)msg.extraInfo);
            return true;
            
         case 61:
            GameEvents.applyDeath((Game)owner, (PlayerDeath)msg.extraInfo);
            return true;
            
      /* game data */
         case 57:
            final GameStateUpdate gsUpdate = (GameStateUpdate)msg.extraInfo;
            final NetGameState gs = gsUpdate.gs;
            // GAME_FINISHED always switches the state machine. GAME_PLAYING switches only when the
            // current game type allows respawn, but is reported handled either way. Any other
            // state returns false at once, skipping the fallback chain below.
            switch (gs.state)
            {
               case GAME_FINISHED:
                  machine.changeTo(gs.state);
                  return true;
               case GAME_PLAYING:
                  if (((MultiplayerGame)owner).getGameType().allowsRespawn())
                     machine.changeTo(gs.state);
                  return true;
            }
            return false;
            
      /* player actions */
         case 64:
            GameEvents.applyEntityMessage((EntityNetMessage)msg.extraInfo);
            return true;
            
         case 69:
            ((MultiplayerGame)owner).onGameStatsUpdate((GameStatsUpdate)msg.extraInfo);
            return true;
            
         case 82:
            // Pickups are ignored once the game is finished, yet the message still counts as
            // handled.
            if (((MultiplayerGame)owner).getState2() != GameStateType.GAME_FINISHED)
               GameUtils.spawnPickup((GenericAttributes)msg.extraInfo);
            return true;
            
      /* network */
         case 70:
            fireDisconnectEvent();
      }
      
      // Reached for types with no case above, and for type 70, which falls out of the switch after
      // firing the disconnect event.
      if (((MultiplayerGame)owner).handleMessageUnlocked(msg))
         return true;
      
      // gameRules is null until GameStateBase.onEnter has run, hence the check.
      if (gameRules != null && gameRules.handleMessage(msg))
         return true;
      return super.handleMessage(msg);
   }
}
