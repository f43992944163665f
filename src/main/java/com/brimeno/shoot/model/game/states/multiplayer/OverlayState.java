/*
 * Overlay state that checks for map load failure through GameEvents on every update, shows
 * incoming chat, and fires the disconnect scene event on type 70; every other message, and type 70
 * itself, reports false.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.network.messages.game.ChatMessage;

public final class OverlayState extends GameStateBase
{

   @Override
   public final void onExit()
   {

   }

   @Override
   public final void updateState(long systemTime, float deltaTime)
   {
      GameEvents.handleMapLoadFailure((Game)owner);
   }

   @Override
   public final boolean handleMessage(EntityMessage msg)
   {
      switch (msg.type)
      {
         case 10:
            processChat((ChatMessage)msg.extraInfo);
            return true;
         case 70:
            fireDisconnectEvent();
      }
      return false;
   }

}
