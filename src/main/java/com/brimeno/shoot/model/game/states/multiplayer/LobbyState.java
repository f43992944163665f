/*
 * Lobby wait state. On entry it starts the level and creates a repeating timer. Each update first
 * runs the base ticking of level, world and rules, then sends the server a PlayerReady for this
 * client and party whenever the timer fires, the level reports ready and the rules allow respawn.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.player.PlayerReady;
import com.brimeno.shoot.util.IntervalTimer;

public final class LobbyState extends MultiplayerState
{
   private IntervalTimer readyTimer;
   
   @Override
   public final void onEnter()
   {
      super.onEnter();
      // Must follow super.onEnter, which is what assigns stateManager.
      stateManager.start();
      readyTimer = new IntervalTimer(2.0F, 0);
      resetGameView(false);
   }
   
   @Override
   public final void updateState(long systemTime, float deltaTime)
   {
      super.updateState(systemTime, deltaTime);
      
      // send player ready 
      if (readyTimer.tick(systemTime) && stateManager.getLevel().isReady() && gameRules.allowsRespawn())
      {
         final PlayerReady ready = new PlayerReady();
         ready.clientId = NetSettings.getInstance().getClientId();
         ready.partyId = ((MultiplayerGame)owner).getPartyId();
         connection.getClientController().send(ready);
      }
   }
   
   @Override
   public final void onExit()
   {
      // Drops the level and world references, so onEnter must run again before the next
      // updateState.
      stateManager = null;
      entityManager = null;
   }

   @Override
   public final boolean handleMessage(EntityMessage msg)
   {
      switch (msg.type)
      {
         case 10:
            processChat((ChatMessage)msg.extraInfo);
            return true;
         default:
            return super.handleMessage(msg);
      }
   }
}
