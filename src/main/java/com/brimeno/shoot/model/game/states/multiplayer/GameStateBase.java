/*
 * Shared base for the multiplayer game states. It binds the network connection when the state is
 * constructed, and on entry it fetches the owning MultiplayerGame's rules object and tells it
 * which state is now active. Subclasses use its static helpers to route chat, disconnect and menu
 * changes through GameEvents, SceneManager and BaseMenu. applyElementsUpdate turns a server
 * snapshot of entity states into engine entity messages. The owner must be a MultiplayerGame and
 * getType() must return a GameStateType, since both are cast without checks.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.multicreate.MultiplayerLobby;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityMessenger;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.engine.state.State;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.GameElementsUpdate;
import com.brimeno.shoot.network.model.NetEntityState;

public abstract class GameStateBase extends State
{
   /**
    * Subclasses reach the client controller through this to send messages or disconnect.
    */
   protected NetManager connection;
   /**
    * Null until onEnter runs, which is why MultiplayerState.handleMessage checks it before
    * delegating.
    */
   protected BaseGameType gameRules;
   
   public GameStateBase()
   {
      this.connection = GameSession.getNetwork();
   }
   
   @Override
   public void onEnter()
   {
      gameRules = ((MultiplayerGame)owner).getGameType();
      gameRules.setState((GameStateType)getType());
   }
   
   @Override
   public void onExit()
   {
   }

   @Override
   public void updateState(long systemTime, float deltaTime)
   {
   }
   
   protected static void fireDisconnectEvent()
   {
      SceneManager.sendMessage(new SceneMessage(107));
   }
   
   protected static void showJoinMenu()
   {
      // Switches to the join menu only when the current menu holds a MultiplayerLobby widget; from
      // any other screen it does nothing.
      if (BaseMenu.getCurrent().containsWidgetOfType(MultiplayerLobby.class))
         BaseMenu.getCurrent().showScreen("MULTI_JOIN_MENU");
   }
   
   protected final void resetGameView(boolean display)
   {
      GameEvents.setLocalPlayerFlag((Game)owner, false);
   }
   
   protected static void showChat(ChatMessage msg)
   {
      GameEvents.broadcastChat(msg);
   }
   
   protected static void processChat(ChatMessage msg)
   {
      GameEvents.onChatMessage(msg);
   }
   
   protected final void applyElementsUpdate(GameElementsUpdate elementsUpdate)
   {
      // An update for a different party is dropped whole, including the time-limit end below. For
      // example, a snapshot with partyId 3 arriving while the game is in party 4 changes nothing.
      if (((MultiplayerGame)owner).getPartyId() != elementsUpdate.partyId)
         return;
      final EntityMessenger messenger = GameEngine.getEntities();
      for (int i = 0; i < elementsUpdate.entitiesState.length; i++)
      {
         final NetEntityState entityState = elementsUpdate.entitiesState[i];
         final IdentifiedEntity entity = EntityRegistry.getInstance().getEntity(entityState.id);
         // unknown entity: hand its data to the server source instead
         if (entity == null)
            messenger.sendMessage(messenger.createMessage(EntityRegistry.SERVER_SOURCE, (short) 82, entityState.extraData));
         else
         {
            // Known entities get a type 4 message addressed to their own id carrying the new
            // state, with the extra data riding in extraInfo2.
            final EntityMessage updateMsg = messenger.createMessage(entityState.id, (short) 4, entityState.state);
            updateMsg.extraInfo2 = entityState.extraData;
            messenger.sendMessage(updateMsg);
         }
      }
      // Applied after every entity message has been sent, and only when the party matched.
      gameRules.setTimeLimitEnd(elementsUpdate.worldClockGameEnd);
   }
   
   private static void sendEntityState(NetEntityState entityState)
   {
      final EntityMessage spawnMsg = GameEngine.getEntities().createMessage(EntityRegistry.SERVER_SOURCE, (short) 82,
            entityState.extraData, true);
      GameEngine.getEntities().sendMessage(spawnMsg);
   }
}
