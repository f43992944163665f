/*
 * Multiplayer state that keeps the level, world and rules ticking through MultiplayerState. It
 * handles entity network messages and chat itself and passes everything else to the base dispatch.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.EntityNetMessage;

public final class ChatState extends MultiplayerState
{
   @Override
   public final void onEnter()
   {
      super.onEnter();
      resetGameView(false);
   }

   @Override
   public final boolean handleMessage(EntityMessage msg)
   {
      switch (msg.type)
      {
         case 64:
            GameEvents.applyEntityMessage((EntityNetMessage)msg.extraInfo);
            return true;
         case 10:
            processChat((ChatMessage)msg.extraInfo);
            return true;
            
         case 70:
            // Type 70 has no return, so after firing the disconnect scene event it falls out of
            // the switch into super.handleMessage and its fallback chain.
            fireDisconnectEvent();
      }
      return super.handleMessage(msg);
   }
}
