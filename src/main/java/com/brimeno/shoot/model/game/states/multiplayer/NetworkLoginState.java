/*
 * Handles the login handshake and roster changes. A successful LoginStatus registers the local
 * player unless spectating, copies the server's NetGameState into the MultiplayerGame, and then
 * opens either the lobby screen or a scene change, depending on the reported state. Later
 * GameStateUpdate messages reapply the same settings and may return the game to the lobby or start
 * loading a map. Login and logout messages add or remove players and post notices to the world's
 * message list.
 */
package com.brimeno.shoot.model.game.states.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;
import com.brimeno.shoot.network.messages.login.LoginStatus;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.messages.login.PlayerLogout;
import com.brimeno.shoot.network.model.NetGameState;

public final class NetworkLoginState extends GameStateBase
{

   @Override
   public final boolean handleMessage(EntityMessage msg)
   {
      // Only type 59, and type 57 when it leads to LOADING_WORLD, report true; joins, leaves and
      // server disconnects are acted on but still return false.
      boolean ret = false;
      
      switch (msg.type)
      {
         case 57:
            ret = handleGameStateUpdate((GameStateUpdate)msg.extraInfo);
            break;
            
         case 58:
            final PlayerLogin login = (PlayerLogin)msg.extraInfo;
            ((MultiplayerGame)owner).addPlayer(login.player, login.playerInfo);
            GameSession.getWorld().addMessage(login.playerInfo.pseudo + " has entered the game ...");
            break;
         case 60:
            handlePlayerLogout((PlayerLogout)msg.extraInfo);
            break;
            
         case 70:
            GameSession.getWorld().addMessage("Server disconnected ...");
            break;
            
         case 59:
            handleLoginStatus((LoginStatus)msg.extraInfo);
            ret = true;
            break;
      }
      
      return ret;
   }

   private void handlePlayerLogout(PlayerLogout logout)
   {
      final Player player = ((MultiplayerGame)owner).removePlayer(logout.clientId);
      if (player != null)
         GameSession.getWorld().addMessage(player.getPseudo() + " has left the game ...");
   }

   private void handleLoginStatus(LoginStatus login)
   {
      if (login.loginOk)
      {
         // Spectators get the game state but no player of their own.
         if (!NetSettings.getInstance().isSpectator())
            ((MultiplayerGame)owner).addPlayer(login.player, login.playerInfos);
         // Runs before the switch below, so the game already holds the server's settings when the
         // lobby screen or scene message is reached.
         applyGameState(login.gs);
         long latencyHintInMillis = login.timeBeforeProcess;
         
         switch (login.gs.state)
         {
            case LOBBY:
               BaseMenu.getCurrent().showScreen("MULTI_LOBBY");
               break;
            default:
               SceneManager.sendMessage(new SceneMessage(101));
         }
      }
      else
      {
         // A failed login is broadcast to the menus with the LoginStatus attached before the
         // client disconnects.
         BaseMenu.broadcastMessage(new Message("PLAYER_LOGIN_ERROR", login));
         connection.getClientController().disconnect();
      }
   }

   private void applyGameState(NetGameState gs)
   {
      // setup game mode
      MultiplayerGame currentGame = (MultiplayerGame)owner;
      currentGame.setVersusBot(gs.versusBotGame);
      // Score, time, lives and end clock are set through getGameType() after this switch, so they
      // go to whichever game type the switch installed.
      currentGame.switchGameType(gs.gameType);
      currentGame.setMaxPlayers(gs.maxPlayers);
      currentGame.syncPlayers(gs.players, gs.playerInfos);
      currentGame.setFriendlyFire(gs.friendlyFire);
      currentGame.getGameType().setScoreLimit(gs.scoreLimit);
      currentGame.getGameType().setTimeLimit(gs.timeLimit);
      currentGame.getGameType().setNbLives(gs.nbLives);
      currentGame.getGameType().setTimeLimitEnd(gs.worldClockGameEnd);
      currentGame.updateMapList(gs.currentMap, gs.mapList);
      currentGame.setPartyId(gs.partyId);
      currentGame.applyGameStats(gs.gameStats);
   }
   
   private boolean handleGameStateUpdate(GameStateUpdate gsUpdate)
   {
      final NetGameState gs = gsUpdate.gs;
      long latencyHintInMillis = gsUpdate.timeBeforeProcess;
      applyGameState(gs);
      
      switch (gs.state)
      {
         case LOBBY:
            ((MultiplayerGame)owner).returnToLobby();
            break;
         case LOADING_WORLD:
            // only when not already loading this map
            if (((MultiplayerGame)owner).getState2() != GameStateType.LOADING_WORLD ||
                ((MultiplayerGame)owner).getMapIndex() != gs.currentMap)
            {
               SceneManager.sendMessage(new SceneMessage(101));
            }
            return true;
      }
      // Every other state, LOBBY included, returns false.
      return false;
   }
   
}
