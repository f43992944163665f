/*
 * Runs the client side of a networked match. It joins the network as a client, drives play through
 * a state machine, and applies the updates the server sends about players, bullets, stats and
 * maps. The constructor registers the network's model manager as an entity, selects deathmatch and
 * calls init, which starts the client and builds the state machine; per-tick updates and entity
 * messages are then forwarded to that machine. Position, state, stats and world updates are each
 * dropped unless they are newer than the last one applied, and these markers are reset to -1
 * whenever a map loads. The instance is kept in a static field for global lookup, and release
 * tears the network down only when the game is left, not when a level changes.
 */
package com.brimeno.shoot.model.game.games;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;
import com.brimeno.shoot.engine.state.StateMachine;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.states.multiplayer.ChatState;
import com.brimeno.shoot.model.game.states.multiplayer.LobbyState;
import com.brimeno.shoot.model.game.states.multiplayer.MenuState;
import com.brimeno.shoot.model.game.states.multiplayer.NetworkLoginState;
import com.brimeno.shoot.model.game.states.multiplayer.OverlayState;
import com.brimeno.shoot.model.game.states.multiplayer.PlayerUpdateState;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapType;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.network.NetManager;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.GamePlayerPosUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStatsUpdate;
import com.brimeno.shoot.network.messages.game.GameWorldUpdate;
import com.brimeno.shoot.network.messages.player.BulletExplode;
import com.brimeno.shoot.network.messages.player.BulletIdUpdate;
import com.brimeno.shoot.network.messages.player.BulletUpdate;
import com.brimeno.shoot.network.messages.player.PlayerForce;
import com.brimeno.shoot.network.model.NetGameStats;
import com.brimeno.shoot.network.model.NetMapInfo;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MultiplayerGame extends Game {

  protected NetManager network;
  protected NetSettings netConfig;
  protected int partyId;
  /**
   * Cap used when players are created locally; setMaxPlayers clamps it to at most 16.
   */
  protected int maxPlayers = 8;
  private long lastUpdate;
  private Random random;

  private StateMachine stateMachine;

  /**
   * Set by the constructor, so it refers to the most recently constructed game; getMultiplayerGame
   * throws while it is still null.
   */
  protected static MultiplayerGame instance;

  /**
   * Scratch list used only inside syncPlayers to find players the server no longer reports; it is
   * cleared at the start of every sync.
   */
  private List pendingPlayers;

  /**
   * Order matters here: instance, network and netConfig are assigned before init, which uses
   * network and netConfig to start the client. The model manager registered here is unregistered
   * by release when the game is left.
   */
  public MultiplayerGame() {
    super();
    maps = new ArrayList<>();
    pendingPlayers = new ArrayList<>();
    instance = this;
    network = GameSession.getNetwork();
    netConfig = NetSettings.getInstance();
    GameEngine.getEntities().registerEntity(network.getModelManager());

    switchGameType(GameMode.DEATHMATCH);

    new Random();
    init();
  }

  /**
   * Throws a RuntimeException until a MultiplayerGame has been constructed.
   */
  public static MultiplayerGame getMultiplayerGame() {
    if (instance == null) {
      throw new RuntimeException("Wrong access to MultiplayerGame");
    }
    return instance;
  }

  /**
   * Clears the server flag before starting the client, then maps each GameStateType to its state
   * object. Play begins in LOBBY, and NetworkLoginState is installed as the global state.
   */
  protected void init() {
    setExcludeMode(false);
    netConfig.setServer(false);
    network.startClient();
    stateMachine = new StateMachine(this);
    stateMachine.addState(GameStateType.LOBBY, new MenuState());
    stateMachine.addState(GameStateType.LOADING_WORLD, new OverlayState());
    stateMachine.addState(GameStateType.GAME_BEFORE, new LobbyState());
    stateMachine.addState(GameStateType.GAME_PLAYING, new PlayerUpdateState());
    stateMachine.addState(GameStateType.GAME_FINISHED, new ChatState());
    stateMachine.addState(GameStateType.GLOBAL_STATE, new NetworkLoginState());
    stateMachine.setCurrentState(GameStateType.LOBBY);
    stateMachine.setGlobalState(GameStateType.GLOBAL_STATE);
  }

  public final int getPartyId() {
    return partyId;
  }

  public final void setPartyId(int partyId) {
    this.partyId = partyId;
  }

  /**
   * Every state change requested by the game is forwarded to the state machine's changeTo.
   */
  @Override
  public void onStateChanged(GameStateType gameStateType) {
    stateMachine.changeTo(gameStateType);
  }

  /**
   * Falls back to the base class's state while stateMachine is still null, for instance if the
   * state is asked for before init has run.
   */
  @Override
  public GameStateType getState2() {
    if (stateMachine != null) {
      return (GameStateType) stateMachine.getState();
    }
    return super.getState2();
  }

  /**
   * Clamps only the upper bound: 20 becomes 16 and 8 stays 8, while zero or negative values pass
   * through unchanged.
   */
  public final void setMaxPlayers(int maxPlayers) {
    this.maxPlayers = Math.min(16, maxPlayers);
  }

  public final int getMaxPlayers() {
    return maxPlayers;
  }

  /**
   * The force is always applied to the creature. Only when local is false is it also sent to the
   * server as a PlayerForce, copied into a new vector and tagged with the player's client id. The
   * cast means non-local calls must pass a Player.
   */
  @Override
  public void onPlayerMoved(Creature player, Vector2f force, boolean local) {
    player.addForce(force);
    if (!local) {
      PlayerForce netForce = new PlayerForce();
      netForce.force = new Vector2f(force);
      netForce.playerId = ((Player) player).getClientId();
      network.getClientController().send(netForce);
    }
  }

  /**
   * Looks up the bullet by its id. Only if it exists and is in state 1 is it moved to the reported
   * position and exploded along the given normal; unknown ids are ignored.
   */
  public final void onBulletExplode(BulletExplode explode) {
    Projectile bullet = level.getEffects().findBullet(explode.bulletId);
    if (bullet != null && bullet.getState() == 1) {
      bullet.setPosition2(explode.position);
      bullet.explode(explode.normal);
    }
  }

  /**
   * Replaces each locally assigned bullet id with the server id at the same index. The arrays are
   * read in parallel, so serverBulletIds must be at least as long as localbulletIds.
   */
  public final void onBulletIdUpdate(BulletIdUpdate idUpdate) {
    for (int i = 0; i < idUpdate.localbulletIds.length; i++) {
      level.getEffects().reassignId(idUpdate.localbulletIds[i], idUpdate.serverBulletIds[i]);
    }
  }

  /**
   * Relaunches a known bullet from the server's position and speed, advanced by the time that has
   * passed since the server's world time.
   */
  public final void onBulletUpdate(BulletUpdate bulletUpdate) {
    Projectile projectile = level.getEffects().findBullet(bulletUpdate.bulletId);
    if (projectile != null) {
      long now = GameEngine.getTimer().getClock().getWorldTime();
      // elapsed time since the server update, in seconds
      float deltaS = (float) ((now - bulletUpdate.worldTime) / 1E06);
      // A negative gap, when the local clock is behind the server's stamp, is clamped to zero so
      // relaunch never gets a negative delta. Example: a gap of 250000 clock units gives 0.25 s,
      // and a gap of -5000 gives 0.
      deltaS = Math.max(deltaS, 0);
      projectile.relaunch(deltaS, bulletUpdate.position, bulletUpdate.speedVector);
    }
  }

  /**
   * Lets the base class handle the message first, then sends it to the server with the player's
   * pseudo as the sender.
   */
  @Override
  public final void onChat(Player player, String message) {
    super.onChat(player, message);
    ChatMessage chatMessage = new ChatMessage();
    chatMessage.who = player.getPseudo();
    chatMessage.message = message;
    network.getClientController().send(chatMessage);
  }

  /**
   * True only while the state machine is in GAME_PLAYING.
   */
  @Override
  public final boolean canStart() {
    if (getState2() == GameStateType.GAME_PLAYING) {
      return true;
    }
    return false;
  }

  /**
   * Freshness markers for the four update streams. World updates compare by update id and the
   * other three by world time; onMapLoaded resets all of them to -1.
   */
  private long lastWorldUpdateId;
  private long lastPlayerPosTime;
  private long lastPlayerStateTime;
  private long lastGameStatsTime;

  /**
   * Ignored while no level is loaded, or when the id is not strictly greater than the last applied
   * one, so duplicate and out-of-order packets are dropped. Otherwise player data and stats are
   * applied and the id is recorded.
   */
  public final void onGameWorldUpdate(GameWorldUpdate worldUpdate) {
    if (level != null && lastWorldUpdateId < worldUpdate.updateId) {
      applyPlayers(worldUpdate.players);
      applyGameStats(worldUpdate.gameStats);
      lastWorldUpdateId = worldUpdate.updateId;
    }
  }


  /**
   * Returns false and does nothing when already in LOBBY; otherwise it switches to LOBBY and sends
   * scene message 111.
   */
  public boolean returnToLobby() {
    if (getState2() != GameStateType.LOBBY) {
      onStateChanged(GameStateType.LOBBY);
      SceneManager.sendMessage(new SceneMessage(111));
      return true;
    } else {
      return false;
    }
  }

  /**
   * Replaces the whole map list with the server's, in the server's order, after setting the map
   * index. Maps found by level type and id reuse the local MapInfo; unknown ones get a locked
   * DOWNLOADED entry, so id 42 yields the path /maps/downloaded/42.map.
   */
  public final void updateMapList(int mapIndex, NetMapInfo[] netMapInfos) {
    setMapIndex(mapIndex);
    maps.clear();
    for (int i = 0; i < netMapInfos.length; i++) {
      MapInfo mapInfo = getMapManager().findMapById(netMapInfos[i].gameLevelType, netMapInfos[i].id);
      if (mapInfo == null) {
        // unknown map: register it as a downloaded one
        mapInfo = new MapInfo();
        mapInfo.setName(netMapInfos[i].name);
        mapInfo.setId(netMapInfos[i].id);
        mapInfo.setLocked(true);
        mapInfo.setPath("/maps/downloaded/" + netMapInfos[i].id + ".map");
        mapInfo.setMapType(MapType.DOWNLOADED);
      }
      maps.add(mapInfo);
    }
  }

  /**
   * Applies stats with no freshness check of its own; when called from onGameWorldUpdate, that
   * method's update-id check guards it.
   */
  public final void applyGameStats(NetGameStats gameStats) {
    stats.apply(gameStats, this);
  }

  /**
   * Applied only while a level is loaded and only for a world time strictly newer than the last
   * stats applied.
   */
  public final void onGameStatsUpdate(GameStatsUpdate statsUpdate) {
    if (level != null && lastGameStatsTime < statsUpdate.worldTime) {
      stats.apply(statsUpdate.gameStats, this);
      lastGameStatsTime = statsUpdate.worldTime;
    }
  }

  /**
   * Matches entries by client id across the parallel clientIds and playerStates arrays, for the
   * first nbPlayers indices. Unknown players and players whose state is not 2 are skipped, but the
   * batch's time is still recorded.
   */
  public final void onPlayerStateUpdate(GamePlayerStateUpdate stateStats) {
    if (level != null && lastPlayerStateTime < stateStats.worldTime) {
      for (int i = 0; i < stateStats.nbPlayers; i++) {
        Player player = getPlayerById(stateStats.clientIds[i]);
        if (player != null && player.getState() == 2) {
          player.applyNetGameState(stateStats.playerStates[i]);
        }
      }
      lastPlayerStateTime = stateStats.worldTime;
    }
  }

  /**
   * Same scheme as onPlayerStateUpdate, with its own time marker, applying positions instead of
   * game state.
   */
  public final void onPlayerPosUpdate(GamePlayerPosUpdate posStats) {
    if (level != null && lastPlayerPosTime < posStats.worldTime) {
      for (int i = 0; i < posStats.nbPlayers; i++) {
        Player player = getPlayerById(posStats.clientIds[i]);
        if (player != null && player.getState() == 2) {
          player.applyNetPos(posStats.playerPositions[i]);
        }
      }
      lastPlayerPosTime = posStats.worldTime;
    }
  }

  /**
   * Applies each snapshot to the matching existing player. Ids with no local player are skipped
   * rather than created; creation happens in syncPlayers.
   */
  private void applyPlayers(NetPlayer[] players) {
    for (int i = 0; i < players.length; i++) {
      Player player = getPlayerById(players[i].clientId);
      if (player != null) {
        player.applyNetPlayer(players[i]);
      }
    }
  }

  /**
   * Makes the local roster match the server's list. Every known player starts as pending; each
   * reported player is created or updated and then struck off, and anyone still pending is
   * removed. baseInfos is indexed in parallel with netPlayers. Example: local players 1, 2 and 3
   * with server list 2 and 4 gives 2 updated, 4 added, and 1 and 3 removed.
   */
  public final void syncPlayers(NetPlayer[] netPlayers, NetPlayerBaseInfo[] baseInfos) {
    pendingPlayers.clear();
    pendingPlayers.addAll(players);
    for (int i = 0; i < netPlayers.length; i++) {
      NetPlayer netPlayer = netPlayers[i];
      NetPlayerBaseInfo netPlayerBaseInfo = baseInfos[i];
      Player player = getPlayerById(netPlayer.clientId);
      if (player == null) {
        player = addPlayer(netPlayer, netPlayerBaseInfo);
      } else {
        player.applyNetPlayer(netPlayer);
      }
      // The player here is never null, because addPlayer creates from the network without the size
      // cap.
      pendingPlayers.remove(player);
    }
    // Removal goes through removePlayer, which edits players and not pendingPlayers, so this index
    // loop stays valid.
    for (int i = 0; i < pendingPlayers.size(); i++) {
      Player player = (Player) pendingPlayers.get(i);
      removePlayer(player.getClientId());
    }
  }

  /**
   * Returns null and changes nothing when the client id is unknown.
   */
  public Player updatePlayer(NetPlayer netPlayer) {
    Player player = getPlayerById(netPlayer.clientId);
    if (player != null) {
      player.applyNetPlayer(netPlayer);
    }
    return player;
  }

  /**
   * Passes fromNet as true, so the maxPlayers cap in createPlayer does not apply to players the
   * server announces.
   */
  public Player addPlayer(NetPlayer netPlayer, NetPlayerBaseInfo baseInfo) {
    return createPlayer(netPlayer, baseInfo, true);
  }

  /**
   * Creates a player only while below maxPlayers or when fromNet is set. With 8 of 8 players, a
   * local call returns null while a network call still adds one. An existing player with the same
   * client id is refreshed instead of duplicated. The entry whose id matches this client's own id
   * becomes the ControllablePlayer, filled from the login account data and set as the world's
   * local player; any other id becomes a plain Player.
   */
  protected final Player createPlayer(NetPlayer netPlayer, NetPlayerBaseInfo baseInfo, boolean fromNet) {
    Player newPlayer = null;
    if ((players.size() < maxPlayers) || fromNet) {
      newPlayer = getPlayerById(netPlayer.clientId);
      if (newPlayer == null) {
        if (netConfig.getClientId() == netPlayer.clientId) {
          LoginModel loginModel = GameSession.getLogin();
          localPlayer = new ControllablePlayer(baseInfo.pseudo);
          localPlayer.setAccountType(loginModel.getAccountType());
          localPlayer.setAccountId(loginModel.getAccountId());
          localPlayer.setAccountExternalId(loginModel.getAccountExternalId());
          world.setLocalPlayer(localPlayer);
          newPlayer = localPlayer;
        } else {
          newPlayer = new Player(netPlayer.clientId, baseInfo.pseudo);
          onRemotePlayerCreated(newPlayer);
        }
        newPlayer.applyNetPlayerInfo(netPlayer, baseInfo);
        players.add(newPlayer);
        onPlayerAdded(newPlayer);
        // Keeps the shared player count in NetSettings in step with the roster after each
        // addition.
        NetSettings.getInstance().setPlayerCount(getPlayers().size());
      } else {
        newPlayer.applyNetPlayerInfo(netPlayer, baseInfo);
      }
    }
    return newPlayer;
  }

  /**
   * Empty hook run for each newly created remote player, before its network info is applied and
   * before it joins players.
   */
  protected void onRemotePlayerCreated(Player player) {
  }

  /**
   * Unknown ids return null and leave the player count untouched.
   */
  public final Player removePlayer(int clientId) {
    Player player = getPlayerById(clientId);
    if (player != null) {
      removePlayer(player);
      NetSettings.getInstance().setPlayerCount(getPlayers().size());
    }
    return player;
  }

  @Override
  public final boolean isEnded() {
    return loadMap(getCurrentMap());
  }

  @Override
  public boolean isFinished() {
    return false;
  }

  @Override
  public void onMapLoaded() {
    super.onMapLoaded();
    // Resetting the markers to -1 lets the first update for the new map through, even when its id
    // or time is 0.
    lastWorldUpdateId = -1;
    lastPlayerPosTime = -1;
    lastPlayerStateTime = -1;
    lastGameStatsTime = -1;
  }

  public static void sendGameMessage() {
    EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.GAME,
        (short) 12);
    GameEngine.getEntities().sendMessage(msg);
  }

  /**
   * Each tick is delegated to the state machine, so init must have run first.
   */
  @Override
  public void updateState(long tick, float lag) {
    stateMachine.updateState(tick, lag);
  }

  @Override
  protected final void logDebugInfo() {
    super.logDebugInfo();
    exitCurrentState();
  }

  /**
   * Only logs the state machine's current state; it does not leave that state.
   */
  protected void exitCurrentState() {
    stateMachine.logCurrentState();
  }

  /**
   * A level change keeps the connection. Leaving the game clears the map list, resets the server
   * and spectator flags, stops the network and unregisters the model manager registered by the
   * constructor.
   */
  @Override
  public void release(boolean levelChange) {
    super.release(levelChange);
    if (!levelChange) {
      maps.clear();
      netConfig.setServer(false);
      netConfig.setSpectator(false);
      network.stop();
      GameEngine.getEntities().unregisterEntity(network.getModelManager());
    }
  }

  @Override
  public final GameplayScreen getLevel() {
    return level;
  }

  private void setMap(GameplayScreen level) {
    this.level = level;
  }

  /**
   * Entity messages are handled by the state machine, and its result is returned.
   */
  @Override
  public boolean handleMessage(EntityMessage entityMessage) {
    return stateMachine.handleMessage(entityMessage);
  }
}
