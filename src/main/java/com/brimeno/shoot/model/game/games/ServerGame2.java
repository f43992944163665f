/*
 * Runs the hosting side of a multiplayer match: it starts the client and server, drives a state
 * machine over lobby, loading, ready, playing and finished states, and answers network messages.
 * Logins pass a fixed series of checks before a player is created and announced, and logouts
 * remove the player and tell clients. Snapshot builders reuse their message objects and read and
 * clear each player's flag A; updatePlayer and handlePlayerUpdate set that flag. Because
 * buildWorldUpdate and getPlayerStateUpdate both clear the flag, whichever runs first sends the
 * change. Bots are created, announced and made ready through the same engine message path as
 * humans.
 */
package com.brimeno.shoot.model.game.games;

import com.badlogic.gdx.math.Vector2;
import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.model.game.states.GameEvents;
import com.brimeno.shoot.model.game.GameUtils;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.state.StateMachine;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.config.BotConfig;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.entity.traits.Networked;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.states.multiplayer2.ChatState;
import com.brimeno.shoot.model.game.states.multiplayer2.ConnectingState;
import com.brimeno.shoot.model.game.states.multiplayer2.GameFinishedState;
import com.brimeno.shoot.model.game.states.multiplayer2.GamePlayingState;
import com.brimeno.shoot.model.game.states.multiplayer2.PlayerSyncState;
import com.brimeno.shoot.model.game.states.multiplayer2.ReadyWaitState;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.controller.server.ServerController;
import com.brimeno.shoot.network.messages.game.EntityNetMessage;
import com.brimeno.shoot.network.messages.game.GameElementsUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerPosUpdate;
import com.brimeno.shoot.network.messages.game.GamePlayerStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;
import com.brimeno.shoot.network.messages.game.GameStatsUpdate;
import com.brimeno.shoot.network.messages.game.GameWorldUpdate;
import com.brimeno.shoot.network.messages.login.LoginStatus;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.messages.login.PlayerLogout;
import com.brimeno.shoot.network.messages.player.BulletExplode;
import com.brimeno.shoot.network.messages.player.BulletUpdate;
import com.brimeno.shoot.network.messages.player.PlayerDeath;
import com.brimeno.shoot.network.messages.player.PlayerForce;
import com.brimeno.shoot.network.messages.player.PlayerReady;
import com.brimeno.shoot.network.messages.player.PlayerUpdate;
import com.brimeno.shoot.network.model.NetEntityState;
import com.brimeno.shoot.network.model.NetGameState;
import com.brimeno.shoot.network.model.NetPlayer;
import com.brimeno.shoot.network.model.NetPlayerBaseInfo;
import com.brimeno.shoot.network.model.NetPlayerGameState;
import com.brimeno.shoot.network.model.NetPlayerPos;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

public class ServerGame2 extends MultiplayerGame implements BotProvider
{

  /**
   * Used as an inclusive bound: a spectator is admitted while the count before incrementing is at
   * most this value.
   */
  private static final int SPECTATOR_LIMIT = 2;

  /**
   * Stays null until init runs, so the state accessors fall back to the superclass before then.
   */
  private StateMachine stateMachine2;
  protected ServerController serverController;

  /**
   * The four update objects are built once and refilled on each call, so a returned object is
   * overwritten by the next call.
   */
  private GameWorldUpdate worldUpdate;
  private GamePlayerPosUpdate playerPosUpdate;
  private GamePlayerStateUpdate playerStateUpdate;
  private GameStatsUpdate statsUpdate;

  private List botPlayers;
  private int spectatorCount;
  private BotLevel botLevel;
  private String serverName;
  private String password;

  /**
   * Throws unless an instance already exists; the cast assumes that instance is a ServerGame2.
   */
  public static ServerGame2 getInstance()
  {
    if (instance == null)
    {
      throw new RuntimeException("Wrong access to MultiplayerGame");
    }

    return (ServerGame2) instance;
  }

  @Override
  public final boolean isFinished() {
    return true;
  }

  public ServerGame2()
  {
    serverController = network.getServerController();

    worldUpdate = new GameWorldUpdate();
    playerPosUpdate = new GamePlayerPosUpdate();
    playerStateUpdate = new GamePlayerStateUpdate();
    statsUpdate = new GameStatsUpdate();

    botPlayers = new ArrayList();
    spectatorCount = 0;
    botLevel = BotLevel.MEDIUM;
    serverName = "";
    password = "";
  }

  private BotLevel getBotLevel()
  {
    return botLevel;
  }

  public final void setBotLevel(BotLevel level)
  {
    botLevel = level;
  }

  public final int getBotCount()
  {
    return botPlayers.size();
  }

  /**
   * Counts the non-bot players: with 6 players of which 2 are bots it returns 4.
   */
  @Override
  public final int getMinPlayers()
  {
    return players.size() - botPlayers.size();
  }

  /**
   * Against bots, half of maxPlayers is reported whatever the bot count; otherwise bots take
   * slots, so 8 max with 3 bots gives 5.
   */
  public final int getFreeSlots()
  {
    int maxPlayers = this.maxPlayers;

    if (versusBot)
    {
      return maxPlayers / 2;
    }

    return maxPlayers - getBotCount();
  }

  @Override
  public final void onStateChanged(GameStateType newState) {
    stateMachine2.changeTo(newState);
  }

  /**
   * Before init has created the state machine, the superclass state is returned.
   */
  @Override
  public final GameStateType getState2()
  {
    if (stateMachine2 != null)
    {
      return (GameStateType) stateMachine2.getState();
    }

    return super.getState2();
  }

  /**
   * The server also runs a client, and the global state is registered before the first change to
   * LOBBY, so it is in place from the start.
   */
  @Override
  protected final void init() {
    setExcludeMode(true);
    netConfig.setServer(true);
    network.startClient();
    network.startServer();
    stateMachine2 = new StateMachine(this);
    stateMachine2.addState(GameStateType.LOBBY, new PlayerSyncState());
    stateMachine2.addState(GameStateType.LOADING_WORLD, new ChatState());
    stateMachine2.addState(GameStateType.GAME_BEFORE, new ReadyWaitState());
    stateMachine2.addState(GameStateType.GAME_PLAYING, new GamePlayingState());
    stateMachine2.addState(GameStateType.GAME_FINISHED, new GameFinishedState());
    stateMachine2.addState(GameStateType.GLOBAL_STATE, new ConnectingState());
    stateMachine2.setGlobalState(GameStateType.GLOBAL_STATE);
    stateMachine2.changeTo(GameStateType.LOBBY);
    this.spectatorCount = 0;
  }

  public final void setPassword(String password) {
    this.password = password;
  }

  public final String getPassword()
  {
    return this.password;
  }

  public final void setServerName(String serverName)
  {
    this.serverName = serverName;
  }

  private String getServerName()
  {
    return serverName;
  }

  /**
   * The argument is not read; stats are always included and movement is not forced.
   */
  public final GameWorldUpdate getWorldUpdate(boolean statsUpdate) {
    return buildWorldUpdate(true, false);
  }

  /**
   * The player array is reallocated only when the player count changes, so same-sized snapshots
   * reuse it. Each player is serialized with its second flag set when forceMove or its flag A is
   * set, and flag A is then cleared so a change goes out once. updateId grows by one on each call
   * and is reset in onMapLoaded.
   */
  public final GameWorldUpdate buildWorldUpdate(boolean statsUpdate, boolean forceMove)
  {
      worldUpdate.dstClientId = -1;

      if (worldUpdate.players.length != players.size())
      {
        worldUpdate.players = new NetPlayer[players.size()];
      }

      if (statsUpdate)
      {
        worldUpdate.gameStats = stats.toNetStats();
      }
      else
      {
        worldUpdate.gameStats = null;
      }

      for (int i = 0; i < players.size(); i++)
      {
        Player player = (Player) players.get(i);
        NetPlayer ply = player.toNetPlayer(true, forceMove || (player.isFlagA()));
        ply.playerPos.forceUpdate = forceMove;
        worldUpdate.players[i] = ply;
        player.setFlagA(false);
      }

      worldUpdate.updateId += 1L;
      worldUpdate.worldTime = GameEngine.getTimer().getClock().getWorldTime();

    return worldUpdate;
  }

  /**
   * Only players in state 2 are packed, in order, into the front of the arrays; every slot is
   * cleared first. With states [2, 0, 2] entries land at indices 0 and 1 and nbPlayers is 2.
   * Players past the array length are not visited.
   */
  public final GamePlayerPosUpdate getPlayerPosUpdate() {
      int j = 0;
      playerPosUpdate.nbPlayers = 0;

      for (int i = 0; i < playerPosUpdate.playerPositions.length; i++)
      {
        playerPosUpdate.clientIds[i] = 0;
        playerPosUpdate.playerPositions[i] = null;
        if (i < players.size())
        {
          Player player = (Player) players.get(i);
          if (player.getState() == 2)
          {
            // The position is sent without forceUpdate, unlike buildWorldUpdate with forceMove.
            NetPlayerPos netPlayerPos = ((Player) players.get(i)).getNetPos();
            netPlayerPos.forceUpdate = false;
            playerPosUpdate.clientIds[j] = player.getClientId();
            playerPosUpdate.playerPositions[j] = netPlayerPos;
            j++;
            playerPosUpdate.nbPlayers += 1;
          }
        }
      }

      playerPosUpdate.worldTime = GameEngine.getTimer().getClock().getWorldTime();

    return playerPosUpdate;
  }

  /**
   * Packs only players in state 2 whose flag A is set, clearing the flag as each one is taken; a
   * player whose flag was already cleared by buildWorldUpdate is skipped.
   */
  public final GamePlayerStateUpdate getPlayerStateUpdate()
  {
      int nbUpdates = 0;
      playerStateUpdate.nbPlayers = 0;

      for (int i = 0; i < playerStateUpdate.playerStates.length; i++)
      {
        playerStateUpdate.clientIds[i] = 0;
        playerStateUpdate.playerStates[i] = null;
        if (i < players.size())
        {
          Player player = (Player) players.get(i);
          if (player.getState() == 2)
          {
            if (player.isFlagA())
            {
              player.setFlagA(false);
              NetPlayerGameState status = ((Player) players.get(i)).getNetGameState();
              status.forceUpdate = false;
              playerStateUpdate.clientIds[nbUpdates] = player.getClientId();
              playerStateUpdate.playerStates[nbUpdates] = status;
              nbUpdates++;
              playerStateUpdate.nbPlayers += 1;
            }
          }
        }
      }

      playerStateUpdate.worldTime = GameEngine.getTimer().getClock().getWorldTime();

    return playerStateUpdate;
  }

  public final GameStatsUpdate getStatsUpdate() {
      statsUpdate.gameStats = stats.toNetStats();
      statsUpdate.worldTime = GameEngine.getTimer().getClock().getWorldTime();

    return statsUpdate;
  }

  /**
   * Builds a fresh update on each call from the map's networked entities, leaving out any whose
   * toNetState returns null, and adds the game-end clock and current party id.
   */
  public final GameElementsUpdate getElementsUpdate()
  {
    GameElementsUpdate update = new GameElementsUpdate();
    GameMap map = level.getLevel();

      List entitiesState = map.getNetworkedEntities();

      List netStates = new ArrayList();

      for (int i = 0; i < entitiesState.size(); i++)
      {
        Networked networked = (Networked) entitiesState.get(i);
        NetEntityState netState = networked.toNetState();
        if (netState != null)
        {
          netStates.add(netState);
        }

      }

      update.entitiesState = ((NetEntityState[]) netStates.toArray(new NetEntityState[netStates.size()]));
      update.worldClockGameEnd = gameType.getWorldClockGameEnd();

    update.partyId = getPartyId();

    return update;
  }

  /**
   * Checks run in this order and the first failure wins, each with its own error number: version
   * mismatch gives 2, an already known client id 5, a bad password 6 or 7, a full spectator count
   * 1, a duplicate pseudo 3, a connected account id 4, and failed player creation 1. Every path
   * sends the status back to the sender.
   */
  public final void handleLogin(PlayerLogin msg)
  {
    LoginStatus status = new LoginStatus();
    status.player = msg.player;
    status.playerInfos = msg.playerInfo;

    status.dstClientId = msg.srcClientId;

    Player creature;
    if (msg.gameVersion.equals("0.4.11demo"))
    {
      if (getPlayerById(msg.srcClientId) != null)
      {
        status.loginOk = false;
        status.errorNumber = 5;
        serverController.send(status);
      }
      else if ((!this.password.isEmpty()) && (!this.password.equals(msg.password)))
      {
        status.loginOk = false;
        if (msg.password.isEmpty())
        {
          status.errorNumber = 6;
        }
        else
        {
          status.errorNumber = 7;
        }

        serverController.send(status);
      }
      else if (msg.spectator)
      {
        // A new spectator is sent the status and then a full world update is broadcast.
        if (this.spectatorCount <= SPECTATOR_LIMIT)
        {
          this.spectatorCount += 1;
          serverController.acceptClient(msg.srcClientId, true);
          status.loginOk = true;
          fillGameState(status);
          serverController.send(status);
          serverController.broadcast(getWorldUpdate(true), true);
          Log2.info("[auth] login spectator");
        }
        else
        {
          status.loginOk = false;
          status.errorNumber = 1;
          serverController.send(status);
          Log2.info("[auth] spectator rejected: server full");
        }

      }
      else if ((msg.playerInfo.accountType == AccountType.NOT_LOGGED) && (hasPseudo(msg.playerInfo.pseudo)))
      {
        status.loginOk = false;
        status.errorNumber = 3;
        serverController.send(status);
        Log2.info("[auth] player rejected: pseudo dupe");
      }
      else if ((msg.playerInfo.accountType != AccountType.NOT_LOGGED) && hasAccountId(msg.playerInfo.accountId))
      {
        status.loginOk = false;
        status.errorNumber = 4;
        serverController.send(status);
        Log2.info("[auth] player rejected: already connected");
      }
      else if ((creature = createPlayer(msg.player, msg.playerInfo, false)) == null)
      {
        status.loginOk = false;

        status.errorNumber = 1;
        serverController.send(status);
        Log2.info("[auth] player rejected: server full");
      }
      else
      {
        // The client is accepted before the status goes out and the join is announced to the
        // others.
        serverController.acceptClient(msg.srcClientId, false);
        status.loginOk = true;
        fillGameState(status);
        serverController.send(status);
        announceJoin(creature);
        Log2.info("[auth] Login: " + creature.getPseudo() + " - Nb Players:" + getPlayers().size());
      }
    }
    else
    {
      status.loginOk = false;
      status.errorNumber = 2;
      serverController.send(status);
      Log2.info("[auth] player rejected: version check");
    }
  }

  public final void handleLogout(PlayerLogout msg)
  {
    // A spectator logout only lowers the count; no player object is involved.
    if (msg.spectator)
    {
      this.spectatorCount -= 1;
    }
    else
    {
      Player player = getPlayerById(msg.clientId);
      if (player != null)
      {
        logoutPlayer(player);
      }
    }
  }

  private boolean hasAccountId(String accountId)
  {
    for (int i = 0; i < players.size(); i++)
    {
      Player p2;
      if ((p2 = (Player) players.get(i)).getAccountId().equals(accountId))
      {
        return true;
      }
    }

    return false;
  }

  private boolean hasPseudo(String name)
  {
    for (int i = 0; i < players.size(); i++)
    {
      Player p2;
      if ((p2 = (Player) players.get(i)).getPseudo().equals(name))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * The login is broadcast with the new player's client id as the extra argument, then the server
   * info and the world message are updated.
   */
  private void announceJoin(Player player) {
    PlayerLogin login = new PlayerLogin(player);

    serverController.broadcast(login, true, player.getClientId());

    serverController.updateServerInfo();

    GameSession.getWorld().addMessage(player.getPseudo() + " entered the game ...");
  }

    /**
     * A non-null player state marks the player with flag A so the next snapshot carries it.
     */
    @Override
    public final Player updatePlayer(NetPlayer ply) {
        Player player;
        if ((player = super.updatePlayer(ply)) != null && ply.playerState != null) {
            player.setFlagA(true);
        }

        return player;
    }

  public final void handlePlayerUpdate(PlayerUpdate msg)
  {
      Player player;
      // The update is applied only when its player's client id matches the sender and that player
      // exists.
      if ((msg.player != null) && (msg.player.clientId == msg.srcClientId) && ((player = getPlayerById(msg.srcClientId)) != null))
      {
        // Messages whose world time is not newer than the last applied one are dropped, so late or
        // repeated updates are ignored.
        if (player.getNetTimestamp() < msg.worldTime)
        {
         player.applyNetPlayer(msg.player);
          if ((player != null) && (msg.player.playerState != null))
          {
            player.setFlagA(true);
          }

          player.setNetTimestamp(msg.worldTime);
        }
      }
  }

  private void fillGameState(LoginStatus s)
  {
    s.gs = new NetGameState(getState2(), this);
  }

  @Override
  public final List getBots()
  {
    return this.botPlayers;
  }

  /**
   * Picks a name not used by current players, then goes through createBot with its capacity check.
   */
  public final BotPlayer createRandomBot(BotLevel botLevel)
  {
    String pseudo = BotConfig.pickFreeName(players);
    return createBot(pseudo, botLevel);
  }

  /**
   * Returns null when players already number maxPlayers; otherwise the bot joins the player list
   * and the player count is pushed to the network settings.
   */
  @Override
  public final BotPlayer createBot(String botName, BotLevel botLevel)
  {
    if (this.players.size() >= this.maxPlayers)
    {
      return null;
    }

    BotPlayer bot = GameUtils.addBot(this, botName, botLevel);
    this.players.add(bot);
    onPlayerAdded(bot);
    NetSettings.getInstance().setPlayerCount(getPlayers().size());
    return bot;
  }

  public final void addDefaultBot()
  {
    spawnBot(this.botLevel);
  }

  /**
   * After the join is announced, a PlayerReady carrying the bot's client id and the current party
   * id is sent to the GAME entity as message code 55.
   */
  public final void spawnBot(BotLevel botLevel)
  {
    BotPlayer botPlayer = createRandomBot(botLevel);
    if (botPlayer != null)
    {
      announceJoin(botPlayer);

      PlayerReady readyMsg = new PlayerReady();
      readyMsg.clientId = botPlayer.getClientId();
      readyMsg.partyId = getPartyId();
      EntityMessage entityMsg = GameEngine.getEntities().createMessage(0L, EntityRegistry.GAME, (short) 55, readyMsg);

      GameEngine.getEntities().sendMessage(entityMsg);
    }
  }

  /**
   * Takes the most recently listed bot; does nothing when there are none.
   */
  public final void removeLastBot()
  {
    if (this.botPlayers.size() > 0)
    {
      logoutPlayer((BotPlayer) botPlayers.get(this.botPlayers.size() - 1));
    }
  }

    @Override
    public final Player addPlayer(NetPlayer ply, NetPlayerBaseInfo info) {
        return createPlayer(ply, info, false);
    }

    /**
     * A player that the superclass removes is also dropped from the bot list, which has no effect
     * for humans.
     */
    @Override
    public final Player removePlayer(Player player) {
        if ((player = super.removePlayer(player)) != null) {
            this.botPlayers.remove(player);
        }

        return player;
    }

  @Override
  public final void onPlayerAdded(Player player) {
    gameType.onPlayerJoined(player);
    super.onPlayerAdded(player);
  }

  /**
   * Players created from the network are marked non-local after the superclass setup.
   */
  @Override
  protected final void onRemotePlayerCreated(Player player) {
    super.onRemotePlayerCreated(player);
    player.setLocal(false);
  }

  /**
   * Nothing is sent when no player with that client id was removed; otherwise clients are told and
   * the server info is refreshed.
   */
  public final void logoutPlayer(Player player) {
    Player removed = removePlayer(player.getClientId());
    if (removed != null)
    {
      PlayerLogout msg = new PlayerLogout();
      msg.clientId = player.getClientId();
      serverController.send(msg);
      serverController.updateServerInfo();
      Log2.info("[auth] Logout: " + removed.getPseudo() + " - Nb Players:" + getPlayers().size());
      GameSession.getWorld().addMessage(player.getPseudo() + " leaved the game ...");
    }
  }

  /**
   * The force is applied on the server first; only players, not other creatures, have it broadcast
   * with their client id as the extra argument.
   */
  @Override
  public final void onPlayerMoved(Creature creature, Vector2f force, boolean toward) {
    creature.addForce(force);
    if ((creature instanceof Player))
    {
      PlayerForce update = new PlayerForce();

      update.force = new Vector2f(force);
      update.playerId = ((Player)creature).getClientId();
      this.network.getServerController().broadcast(update, true, update.playerId);
    }
  }

  /**
   * Outside the playing state only the superclass handling runs. During play, bots other than the
   * dead player are told of the kill, and a death message is broadcast; the killer id is -1 when
   * the killer is not a player.
   */
  @Override
  public final void onPlayerKilled(Player player, Damager damager, DeathType deathType, float direction, float force)
  {
    super.onPlayerKilled(player, damager, deathType, direction, force);
    if (getState2() == GameStateType.GAME_PLAYING)
    {
      Creature killer = damager.getCreature();

      GameEvents.handlePlayerDeath(this, player, killer, deathType, direction, force, damager.getDamagerType());

      for (int i = 0; i < botPlayers.size(); i++)
      {
        BotPlayer bot = (BotPlayer) botPlayers.get(i);
        if (bot != player)
        {
          bot.notifyKill(player);
        }
      }

      PlayerDeath deathMsg = new PlayerDeath();
      deathMsg.killerPlayerId = ((killer instanceof Player) ? ((Player)killer).getClientId() : -1);
      deathMsg.deadPlayerId = player.getClientId();
      deathMsg.bulletId = player.getTargetId();
      deathMsg.damagerType = damager.getDamagerType();
      deathMsg.deathType = deathType;
      deathMsg.deathDirection = direction;
      deathMsg.power = force;
      // The bullet position is attached only when the target id is positive and the bullet is
      // still found in the level effects.
      if (deathMsg.bulletId > 0L)
      {
        Projectile bullet = level.getEffects().findBullet(deathMsg.bulletId);
        if (bullet != null)
        {
          deathMsg.bulletPos = bullet.getPosition();
        }
      }

      network.getServerController().broadcast(deathMsg, true);
    }
  }

  /**
   * The ready player is sent a full copy of itself, addressed to that client only.
   */
  @Override
  public final void onPlayerReady(Player player) {
    super.onPlayerReady(player);
    PlayerUpdate update = new PlayerUpdate();
    update.player = player.toNetPlayer(true, true);
    update.dstClientId = player.getClientId();
    network.getServerController().send(update);
  }

  @Override
  public final void onEvent(Projectile bullet)
  {
    BulletUpdate bulletUpdate = new BulletUpdate();

    bulletUpdate.bulletId = bullet.getId();

    bulletUpdate.position.set((Vector2) bullet.getBody().getPosition());
    bulletUpdate.speedVector.set((Vector2) bullet.getBody().getLinearVelocity());
    bulletUpdate.worldTime = GameEngine.getTimer().getClock().getTime();
    network.getServerController().broadcast(bulletUpdate, true);
  }

  /**
   * Only explosive projectiles produce a broadcast; others hitting something send nothing.
   */
  @Override
  public final void onEventAt(Projectile projectile, Vector2f collisionPoint) {
    if (projectile.isExplosive())
    {
      BulletExplode explosion = new BulletExplode();
      explosion.bulletId = projectile.getId();
      explosion.position = projectile.getPosition();
      explosion.normal = collisionPoint;
      network.getServerController().broadcast(explosion, true);
    }
  }

  /**
   * Damage is applied only during play and when canDamage allows this attacker on this target; the
   * superclass hook runs in every state.
   */
  @Override
  public final void onHit(Damager damager, Attackable attackable, boolean staying) {
    super.onHit(damager, attackable, staying);
    if ((getState2() == GameStateType.GAME_PLAYING) && (canDamage(damager.getCreature(), attackable))) {
      GameUtils.applyDamage(this, damager, attackable, staying);
    }
  }

  @Override
  public final void onPlayerScore(Player player, float points) {
    super.onPlayerScore(player, points);
    GameUtils.notifyBots(this, player, points);
  }

  @Override
  public final void onPickup(PickableEntity pickable, Collidable collidable) {
    GameUtils.applyPickupEffect(pickable, collidable);
  }

  /**
   * Resetting updateId makes snapshot numbering start over with each loaded map.
   */
  @Override
  public final void onMapLoaded() {
    super.onMapLoaded();
    worldUpdate.updateId = 0L;
    for (int i = 0; i < players.size(); i++) {
      Player player;
      (player = (Player)players.get(i)).reset(true);
    }
  }

  @Override
  public void updateState(long elapsed, float interpolation) {
    stateMachine2.updateState(elapsed, interpolation);
  }

  @Override
  protected final void exitCurrentState() {
    stateMachine2.logCurrentState();
  }

  @Override
  public final boolean handleMessage(EntityMessage msg) {
    return stateMachine2.handleMessage(msg);
  }

  /**
   * A message flagged for the network is cleared of the flag before being wrapped and broadcast,
   * so it is not forwarded again if seen a second time. Both paths return false.
   */
  @Override
  public final boolean onMessage(EntityMessage msg)
  {
    if (msg.netMessage)
    {
      msg.netMessage = false;
      EntityNetMessage netMessage = new EntityNetMessage();
      netMessage.message = msg;
      network.getServerController().broadcast(netMessage, true);
      return false;
    }

    return false;
  }

  public final void restartGame() {
    startRound(0);
  }

  public final void nextRound() {
    startRound(getMapIndex() + 1);
  }

  /**
   * The party id grows by one each round and the map index wraps: with 3 maps and index 2,
   * nextRound gives 3 % 3 = 0. Clients are told about LOADING_WORLD before the local change to
   * that state is sent as code 11.
   */
  private void startRound(int mapId)
  {
    partyId += 1;
    setMapIndex(mapId % maps.size());

    network.getServerController().broadcast(new GameStateUpdate(GameStateType.LOADING_WORLD, this), true);
    EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.GAME, (short) 11, GameStateType.LOADING_WORLD);

    GameEngine.getEntities().sendMessage(msg);
  }

  /**
   * Clients are told about the lobby only when the superclass reports that the return succeeded.
   */
  @Override
  public final boolean returnToLobby() {
    if (super.returnToLobby()) {
      network.getServerController().broadcast(new GameStateUpdate(GameStateType.LOBBY, this), true);

      return true;
    }

    return false;
  }

  /**
   * Bots are forgotten only on a full release, not a server-only one.
   */
  @Override
  public final void release(boolean serverOnly)
  {
    super.release(serverOnly);
    if (!serverOnly)
    {
      botPlayers.clear();
    }
  }
}
