/*
 * Menu-side state with no level or world ticking. It forwards chat to GameEvents and turns game
 * and player updates into GAME_UPDATE and PLAYER_UPDATE broadcasts to the menus. Every other
 * message is left unhandled.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.multicreate.MultiplayerLobby;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.network.messages.game.ChatMessage;

public final class MenuState extends GameStateBase
{

   @Override
   public final void onExit()
   {

   }

   @Override
   public final void updateState(long systemTime, float deltaTime)
   {
   }

   @Override
   public final boolean handleMessage(EntityMessage msg)
   {
      switch (msg.type)
      {
         case 10:
            GameEvents.broadcastChat((ChatMessage)msg.extraInfo);
            return true;
         case 57:
            BaseMenu.broadcastMessage(new Message("GAME_UPDATE"));
            return true;
         case 58:
      // Types 58 and 60 share this branch and produce the same PLAYER_UPDATE broadcast.
      case 60:
            BaseMenu.broadcastMessage(new Message("PLAYER_UPDATE"));
            return true;
         case 70:
            // Same lobby check as showJoinMenu; either way the method then reports false after the
            // switch.
            if (BaseMenu.getCurrent().containsWidgetOfType(MultiplayerLobby.class))
               BaseMenu.getCurrent().showScreen("MULTI_JOIN_MENU");
      }
      return false;
   }
}
