/*
 * Active-play state built on MultiplayerState's ticking. A non-spectating client periodically
 * sends its local player's snapshot and world time to the server. A spectator instead has the
 * level focus on a player chosen by the game. Chat is shown here, and a type 12 message
 * reschedules the send timer.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.player.PlayerUpdate;
import com.brimeno.shoot.util.IntervalTimer;

public final class PlayerUpdateState extends MultiplayerState
{
   private IntervalTimer updateTimer;
   
   @Override
   public final void onEnter()
   {
      super.onEnter();
      
      updateTimer = new IntervalTimer(65.0F);
      // Spectators never send updates, so the level follows findFocusedPlayer's choice instead of
      // a local player.
      if (NetSettings.getInstance().isSpectator())
         stateManager.setActivePlayer(((MultiplayerGame)owner).findFocusedPlayer());
   }
   
   @Override
   public final void updateState(long systemTime, float deltaTime)
   {
      super.updateState(systemTime, deltaTime);
      
      // All three must hold: not a spectator, the timer due, and the local player's state equal to
      // 2. Because && stops early, the timer is ticked only for non-spectators.
      if (!NetSettings.getInstance().isSpectator() && updateTimer.tick(systemTime) &&
          ((MultiplayerGame)owner).getLocalPlayer().getState() == 2)
         sendPlayerUpdate();
   }

   private void sendPlayerUpdate()
   {
      final PlayerUpdate update = new PlayerUpdate();
      final Player player = ((MultiplayerGame)owner).getLocalPlayer();
      update.worldTime = GameEngine.getTimer().getClock().getWorldTime();
      update.player = player.toNetPlayer(true, true);
      connection.getClientController().send(update);
      // Cleared only after the update has been handed to the client controller.
      player.setFlagA(false);
   }
   
   @Override
   public final void onExit()
   {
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
         case 12:
            // Reschedules from GameSession's timer rather than the systemTime passed to
            // updateState.
            updateTimer.scheduleNext(GameSession.getTimer().getTime());
            return true;
      }
      return super.handleMessage(msg);
   }
}
