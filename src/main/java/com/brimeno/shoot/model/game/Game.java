package com.brimeno.shoot.model.game;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.engine.lighting.LightingEngine;
import com.brimeno.shoot.model.Camera;
import com.brimeno.shoot.model.creature.Creature;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.DeathType;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.pickable.PickableEntity;
import com.brimeno.shoot.model.entity.traits.Attackable;
import com.brimeno.shoot.model.entity.traits.Collidable;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.entity.traits.Drawable2;
import com.brimeno.shoot.model.game.actions.ChangeTeamAction;
import com.brimeno.shoot.model.game.actions.FireWeaponAction;
import com.brimeno.shoot.model.game.actions.MeleeAttackAction;
import com.brimeno.shoot.model.game.actions.MeleeHitAction;
import com.brimeno.shoot.model.game.actions.PlayerRespawnAction;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.games.ScoringGame;
import com.brimeno.shoot.model.game.games.ServerGame;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.games.SkirmishGame;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.lighting.LightBlocker;
import com.brimeno.shoot.model.map.GameMap;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.model.map.MapRegistry;
import com.brimeno.shoot.model.weapon.Projectile;
import com.brimeno.shoot.model.world.World2;
import com.brimeno.shoot.network.messages.AbstractMessage;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main game class.
 */
public abstract class Game implements IdentifiedEntity, MessageHandler, Updatable, Drawable2 {

    private static MapRegistry mapLoader;
    private static int spawnLimit;
    private static int maxPlayers;
    private static int stateLoading;
    private static int stateReady;
    private static int stateRunning;
    private static int stateEnded;
    private static int statePaused;
    private static int stateOver;
    /**
     * Currently running instance.
     */
    public static Game current;
    private long id;
    /**
     * List of players.
     */
    protected List players;
    protected List maps;
    private int mapIndex;
    /**
     * Current player.
     */
    protected ControllablePlayer localPlayer;
    protected GameplayScreen level;
    protected BaseGameType gameType;
    protected GameStats stats;
    protected World2 world;
    private boolean paused;
    private long focusedPlayerId;
    private boolean excludeMode;
    protected boolean versusBot;
    private boolean fillWithBot;
    private boolean friendlyFire;

    private HashMap handlersByType;
    private HashMap handlersByClass;

    private void initHandlers() {
        registerHandler(new MeleeAttackAction(this));
        registerHandler(new MeleeHitAction(this));
        registerHandler(new FireWeaponAction(this));
        registerHandler(new ChangeTeamAction(this));
        registerHandler(new PlayerRespawnAction(this));
    }

    /**
     * Dispatches by the message's short type, widened to int so the boxed key matches the Integer
     * keys stored by registerHandler. Returns false when no handler is registered for the type or
     * the handler's state check rejects it.
     */
    public final boolean handleMessageUnlocked(EntityMessage message) {
        GameMessageHandler handler;
        short type = message.type;
        handler = (GameMessageHandler) handlersByType.get((int) type);
        if (handler != null) {
            // extraInfo is cast to AbstractMessage unchecked; a message of a registered type
            // carrying any other payload throws ClassCastException here.
            return handler.handleMessageUnlocked((AbstractMessage) message.extraInfo);
        }
        return false;
    }

    /**
     * Same lookup as handleMessageUnlocked but routes to the handler's onMessage path.
     */
    public final boolean handleGameMessage(final EntityMessage message) {
        GameMessageHandler handler;
        short type = message.type;
        handler = (GameMessageHandler) handlersByType.get((int) type);
        if (handler != null) {
            return handler.handleMessage((AbstractMessage) message.extraInfo);
        }
        return false;
    }

    /**
     * Looks handlers up by their exact runtime class, so passing a superclass or interface of a
     * handler finds nothing and the call does nothing.
     */
    public final void notifyHandler(Class handlerClass, Object... args) {
        GameMessageHandler handler;
        handler = (GameMessageHandler) handlersByClass.get(handlerClass);
        if (handler != null) {
            handler.handleEvent(args);
        }
    }

    /**
     * Both maps keep one handler per key: registering a second handler with the same message type
     * or class replaces the first one silently.
     */
    private void registerHandler(GameMessageHandler handler) {
        handlersByType.put(handler.getMessageType(), handler);
        handlersByClass.put(handler.getClass(), handler);
    }

    /**
     * Only refuses damage between two Players on the same team, and only when the game type is
     * played in teams and friendly fire is off; every other combination, including non-player
     * shooters or targets, is allowed.
     */
    protected final boolean canDamage(Creature shooter, Attackable target) {
        if (gameType.isTeamGame()) {
            if (!friendlyFire) {
                if ((shooter instanceof Player) && (target instanceof Player) && (
                        ((Player) shooter).getTeamId() == ((Player) target).getTeamId())) {
                    return false;
                }
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns map loader.
     *
     * @return the map loader
     */
    public static MapRegistry getMapManager() {
        // Lazily caches the registry singleton in a static field; the field is not synchronized,
        // so first access from two threads may call getInstance twice.
        if (mapLoader == null) {
            mapLoader = MapRegistry.getInstance();
        }
        return mapLoader;
    }

    /**
     * Returns whether to fill with bots or not.
     *
     * @return true to fill with bots
     */
    private boolean isFillWithBot() {
        return this.fillWithBot;
    }

    /**
     * Sets whether to fill with bots or not.
     *
     * @param fillWithBot true to auto fill with bots
     */
    private void setFillWithBot(boolean fillWithBot) {
        this.fillWithBot = fillWithBot;
    }

    public final boolean isVersusBot() {
        return this.versusBot;
    }

    public int getMinPlayers() {
        return 0;
    }

    public final void setVersusBot(boolean versusBot) {
        this.versusBot = versusBot;
    }

    /**
     * Sets exclude mode.
     *
     * @param excludeMode the exclude mode to set
     */
    protected final void setExcludeMode(boolean excludeMode) {
        this.excludeMode = excludeMode;
    }

    /**
     * @return the exclude mode
     */
    public final boolean isExcludeMode() {
        return this.excludeMode;
    }

    /**
     * Sets friendly fire mode.
     *
     * @param friendlyFire the friendly fire to set
     */
    public final void setFriendlyFire(boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
    }

    /**
     * @return the friendly fire
     */
    public final boolean isFriendlyFire() {
        return this.friendlyFire;
    }

    /**
     * Creates a new game instance.
     *
     * @param gameType game type
     * @return newly created game instance
     */
    public static Game create(final Games gameType) {
        // Only one game exists at a time: the previous instance is disposed first, and dispose
        // clears current and removes it from the entity registry.
        if (current != null) {
            current.dispose();
            current = null;
        }

        // A Games value without a case leaves current null and the initHandlers call below throws
        // NullPointerException.
        switch (gameType) {
            case SINGLEPLAYER:
                current = new GameBase();
                break;

            case SKIRMISH:
                current = new SkirmishGame();
                break;

            case SCORE:
                current = new ScoringGame();
                break;

            case MULTIPLAYER_SERVER:
                current = new ServerGame2();
                break;

            case MULTIPLAYER_CLIENT:
                current = new MultiplayerGame();
                break;

            case MULTIPLAYER_HEADLESS:
                current = new ServerGame();
                break;
        }
        // Handlers are registered after construction because their constructors read
        // game.isExcludeMode() and instanceof MultiplayerGame, which need the subclass instance to
        // exist.
        current.initHandlers();
        GameEngine.getEntities().registerEntity(current);
        return current;
    }

    /**
     * Gets the running game instance.
     *
     * @return the running game instance.
     */
    public static Game getInstance() {
        return current;
    }

    /**
     * Gets the level of the running game instance, if any.
     *
     * @return the level, or null
     */
    private static GameplayScreen getActiveLevel() {
        if (current != null) {
            return current.getLevel();
        }
        return null;
    }

    /**
     * Returns the level map.
     *
     * @return the level map
     */
    public static GameMap getLevelMap() {
        // Returns null when there is no running game or it has no level loaded.
        GameplayScreen level;
        if (current != null) {
            level = current.getLevel();
        } else {
            level = null;
        }

        if (level != null) {
            return level.getLevel();
        }

        return null;
    }

    /**
     * Gets the map at the current map index.
     *
     * @return the current map, or null if the index is past the end
     */
    public final MapInfo getCurrentMap() {
        // Also returns null for an empty map list, since mapIndex defaults to 0; a negative index
        // is not guarded and throws.
        if (this.maps.size() <= this.mapIndex) {
            return null;
        }
        return (MapInfo) this.maps.get(this.mapIndex);
    }

    /**
     * Clears the map rotation.
     */
    public final void clearMaps() {
        this.maps.clear();
    }

    /**
     * Adds a map to the list of maps.
     *
     * @param map the map info
     */
    public final void addMap(MapInfo map) {
        this.maps.add(map);
    }

    /**
     * Removes a map from the list of maps.
     *
     * @param map the map info
     */
    public final void removeMap(MapInfo map) {
        this.maps.remove(map);
    }

    /**
     * Removes map at given index.
     *
     * @param idx the index to remove
     */
    private void removeMapAt(int idx) {
        this.maps.remove(idx);
    }

    /**
     * Gets the maps.
     *
     * @return the maps
     */
    public final List getMaps() {
        return this.maps;
    }

    /**
     * Gets the map index.
     *
     * @return the map index
     */
    public final int getMapIndex() {
        return this.mapIndex;
    }

    /**
     * Sets the map index.
     *
     * @param idx the index to set
     */
    public final void setMapIndex(int idx) {
        this.mapIndex = idx;
    }

    /**
     * Sets the focused player.
     *
     * @param player the player
     */
    public final void setFocusedPlayer(final Player player) {
        // A null player stores -1, so findFocusedPlayer matches nothing unless a player's client
        // id is -1.
        if (player != null) {
            this.focusedPlayerId = player.getClientId();
        } else {
            this.focusedPlayerId = -1;
        }
    }

    /**
     * Linear scan by client id; returns null when no player matches, including when the list is
     * empty.
     */
    public final Player findFocusedPlayer() {
        Player player = null;
        for (int i = 0; i < this.players.size(); i++) {
            player = (Player) this.players.get(i);
            if (player.getClientId() == this.focusedPlayerId) {
                break;
            }
            player = null;
        }
        return player;
    }

    /**
     * Destroys the running game instance, if any.
     */
    public static void destroyInstance() {
        if (current != null) {
            current.dispose();
            current = null;
        }
    }

    /**
     * Resets the running game instance, if any.
     */
    public static void resetInstance() {
        // Passing true keeps players, maps and the current instance, releasing only the level and
        // game type.
        if (current != null) {
            current.release(true);
        }
    }

    @Override
    public final void draw() {
        level.draw();
        Camera.getInstance().applyShake(true);
        world.draw();
        gameType.draw();
        Camera.getInstance().applyView();
    }

    /**
     * Pauses the game.
     *
     * @param isPaused true to pause the game
     */
    public final void setPaused(final boolean isPaused) {
        this.paused = isPaused;
        // Pausing freezes the local player; unpausing does not unfreeze it here.
        if (this.paused && (localPlayer != null)) {
            localPlayer.freeze();
        }
    }

    /**
     * Whether the game is paused or not.
     *
     * @return true if paused
     */
    public final boolean isPaused() {
        return this.paused;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final void setId(long id) {
        this.id = id;
    }

    public final ControllablePlayer getLocalPlayer() {
        return this.localPlayer;
    }

    /**
     * Returns the list of players.
     *
     * @return the list of players
     */
    public final List getPlayers() {
        return this.players;
    }

    /**
     * Returns the level.
     *
     * @return the level
     */
    public GameplayScreen getLevel() {
        return this.level;
    }

    /**
     * Returns the game type.
     *
     * @return the game type
     */
    public final BaseGameType getGameType() {
        return this.gameType;
    }

    /**
     * Switches game type.
     *
     * @param gameMode the game mode to change to
     * @return the new game type
     */
    public final BaseGameType switchGameType(final GameMode gameMode) {
        // A new game type is built only when the mode actually changes; asking for the current
        // mode returns the existing instance without respawning anyone.
        if ((this.gameType == null) || (this.gameType.getGameMode() != gameMode)) {
            BaseGameType gameType;

            gameType = BaseGameType.create(this, gameMode);
            // The old type is disposed before all players are respawned under the new one.
            setGameType(gameType);
            gameType.respawnAllPlayers();
            return gameType;
        }
        return this.gameType;
    }

    /**
     * Sets the game type.
     *
     * @param gameType the gameType to set
     */
    private void setGameType(final BaseGameType gameType) {
        if (this.gameType != null) {
            this.gameType.dispose();
        }
        this.gameType = gameType;
        // The new type shares this game's stats object rather than owning a fresh one.
        gameType.setStats(this.stats);
    }

    /**
     * Returns the stats.
     *
     * @return the stats
     */
    public final GameStats getStats() {
        return this.stats;
    }

    /**
     * Removes a player from the game.
     *
     * @param player the player
     * @return the removed player
     */
    public Player removePlayer(final Player player) {
        // The removed player is disposed before the remaining players are told about it, so
        // forgetPlayer receives an already disposed player.
        this.players.remove(player);
        player.dispose();
        for (int i = 0; i < this.players.size(); i++) {
            ((Player) this.players.get(i)).forgetPlayer(player);
        }

        if (level != null) {
            level.removePlayer(player);
        }

        onPlayerRemoved(player);
        return player;
    }

    private void onPlayerRemoved(Player player) {
        if (gameType != null) {
            gameType.onPlayerLeft(player);
        }
    }

    /**
     * Returns the player with given id.
     *
     * @param playerId player id
     * @return the player
     */
    public final Player getPlayerById(final int playerId) {
        for (int i = 0; i < this.players.size(); i++) {
            final Player player = (Player) this.players.get(i);
            if (player.getClientId() == playerId) {
                return player;
            }
        }
        return null;
    }

    /**
     * Checks whether the given player belongs to this game.
     *
     * @param player the player
     * @return true if the player is in the player list
     */
    public final boolean containsPlayer(final Player player) {
        // Membership is by identity, not equals, so a different Player object with the same client
        // id is not counted.
        if (player == null) {
            return false;
        }
        for (int i = 0; i < this.players.size(); i++) {
            if (player == this.players.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the game world.
     *
     * @return game world
     */
    public final World2 getWorld() {
        return this.world;
    }

    /**
     * Creates the world.
     */
    private void initWorld() {
        this.world.init();
    }

    /**
     * Disposes the world.
     */
    public final void disposeWorld() {
        this.world.dispose();
    }

    public static void sendRespawn(Player player, int delay, GenericAttributes info) {
        // Without attributes, the respawn is marked as not the first one.
        if (info == null) {
            info = new GenericAttributes();
            info.set(GenType.IS_FIRST_RESPAWN, Boolean.FALSE);
        }

        // Message type 9 is sent to the game entity itself, where the handler registered for that
        // type processes it after the given delay.
        final EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.GAME_ENTITY_ID, (short) 9, player);
        msg.extraInfo2 = info;
        GameEngine.getEntities().sendMessage(msg, delay);
    }

    private static void doNothing() {
    }

    @Override
    public void dispose() {
        release(false);
    }

    /**
     * Releases the level and game type; unless loading another game, also clears
     * players, maps and the running instance.
     *
     * @param beforeGameLoad true to keep players, maps and the instance
     */
    public void release(boolean beforeGameLoad) {
        // The level is always freed; the game type is always disposed but only nulled when the
        // whole game is torn down.
        if (this.level != null) {
            this.level.dispose();
            level = null;
        }

        if (gameType != null) {
            gameType.dispose();
        }

        // A full release disposes every player, empties players and maps, and unregisters and
        // clears the static current instance, whichever instance this is.
        if (!beforeGameLoad) {
            gameType = null;
            if (stats != null) {
                stats = null;
            }
            for (int i = 0; i < players.size(); i++) {
                ((Player) players.get(i)).dispose();
            }
            players.clear();
            maps.clear();
            GameEngine.getEntities().unregisterEntity(current);
            current = null;
        }
    }

    public boolean onMessage(EntityMessage event) {
        return false;
    }

    /**
     * Notifies this map has been changed.
     *
     * @param newMap new map
     */
    public void onMapChanged(GameMap newMap) {
    }

    /**
     * Returns the game state.
     *
     * @return state
     */
    public GameStateType getState2() {
        return GameStateType.LOBBY;
    }

    /**
     * @param state the state
     */
    public abstract void onStateChanged(GameStateType state);

    /**
     * Checks whether this game should be started or not.
     *
     * @return true if it can start
     */
    public abstract boolean canStart();

    /**
     * Checks whether this game is ended or not.
     *
     * @return true if ended
     */
    public abstract boolean isEnded();

    /**
     * Any previous level is freed first. On load failure the new level stays assigned, while the
     * game type is already disposed and not reinitialised.
     */
    protected final boolean loadMap(final MapInfo map) {
        if (this.level != null) {
            level.dispose();
            this.level = null;
        }

        this.level = new GameplayScreen(this);

        gameType.dispose();

        // After a successful load, stats are reset and the world is rebuilt, with the game type
        // initialised between disposing and recreating the world.
        if (level.loadLevel(map)) {
            stats.init();
            disposeWorld();
            gameType.init();
            initWorld();
            onMapLoaded();
            return true;
        }
        return false;
    }

    /**
     * Checks whether this game is finished or not.
     *
     * @return true if finished
     */
    public abstract boolean isFinished();

    /**
     * Notifies current map has been loaded.
     */
    public void onMapLoaded() {
    }

    public void onChat(final Player notifier, final String chatBuffer) {
    }

    public void onPlayerKilled(final Player victim, final Damager mine,
            final DeathType deathType, float score, float damageDealt) {
    }

    /**
     * Adds the player to the level, if any.
     *
     * @param player the player
     */
    public void onPlayerAdded(final Player player) {
        if (this.level != null) {
            this.level.addPlayer(player);
        }
    }

    public void onPlayerReady(final Player player) {
    }

    /**
     * Applies the movement to the creature.
     */
    public void onPlayerMoved(final Creature source, final Vector2f direction,
            boolean byContact) {
        source.addForce(direction);
    }

    public void onEvent(final Projectile event) {
    }

    public void onEventAt(final Projectile event, Vector2f newPos) {
    }

    /**
     * Records a hit between two players while the game is playing and damage is allowed.
     */
    public void onHit(final Damager source, final Attackable target,
            boolean melee) {
        // Hits are only recorded while the game is playing, damage is allowed, the target can
        // attack and is a Player, and the attacker is a Player.
        GameStateType state = getState2();
        if ((state == GameStateType.GAME_PLAYING) && canDamage(source.getCreature(), target)) {
            if (target.canAttack() && (target instanceof Player)) {
                Creature attacker = source.getCreature();
                if (attacker instanceof Player) {
                    GameSession.getLogin().getAchievements().recordHit((Player) attacker, source);
                }
            }
        }
    }

    public void onPickup(final PickableEntity pickable, final Collidable by) {
    }

    public void onPlayerScore(final Player player, float score) {
    }

    /**
     * Prints lighting, focused player and camera debug info when enabled.
     */
    protected void logDebugInfo() {
        // Each section prints only when logging is enabled and its own flag is set; the player
        // section also needs a loaded level.
        if (Log2.osdInfo) {
            if (Log2.lightingInfo) {
                Log2.print("--- lighting ---");
                Log2.print("Nb lights: " + LightingEngine.statsSourceCount + "/" + GameEngine.getLighting()
                        .getLightCount());
                Log2.print("Nb blockers: " + GameEngine.getLighting().getOccluders()
                        .size());
                Log2.print("Shadows computed: " + LightingEngine.statsVisibleCount);
                Log2.print("Shadows drawn: " + LightingEngine.statsCulledCount);
                Log2.print("Intersect tests: " + LightBlocker.collisionCount);
            }

            if (Log2.playerInfo && (level != null)) {
                Log2.print("--- focused player ---");
                final Player player = level.getActivePlayer();
                if (player != null) {
                    Log2.print("- X: " + player.getPosition()
                            .getX());
                    Log2.print("- Y: " + player.getPosition()
                            .getY());
                    Log2.print("- orient: " + Math.toDegrees(player.getRotation2()));
                    Log2.print("- walkOrient: " + Math
                            .toDegrees(player.getWalkAngle()));
                    Log2.print("- rotate speed: " + player.getRotateSpeed());
                    Log2.print("- move X: " + player.getVelocity().getX());
                    Log2.print("- move Y: " + player.getVelocity().getY());
                    Log2.print("- speed: " + player.getBody().getLinearVelocity()
                            .len());
                    if (player.getController()
                            .getCurrentWeapon() != null) {
                        Log2.print("- weapon: " + player.getController().getCurrentWeapon()
                                .getDisplayName());
                    }
                }
            }

            if (Log2.cameraInfo) {
                Log2.print("--- camera ---");
                Camera camera = Camera.getInstance();
                Log2.print("- X: " + camera.getPosition().x);
                Log2.print("- Y: " + camera.getPosition().y);
                Log2.print("- zoom: " + camera.getZoom());
                Log2.print("- orient: " + Math.toDegrees(camera.getAngle()));
            }
        }
    }

    static {
        Game.current = null;
        Game.spawnLimit = 6;
        Game.maxPlayers = 16;
        Game.stateLoading = 1;
        Game.stateReady = 2;
        Game.stateRunning = 3;
        Game.stateEnded = 4;
        Game.statePaused = 5;
        Game.stateOver = 6;
        Game.mapLoader = null;
    }

    {
        // Instance initialiser runs before the constructor body, so the handler maps exist when
        // create calls initHandlers.
        this.players = new ArrayList();
        this.handlersByType = new HashMap();
        this.handlersByClass = new HashMap();
    }

    protected Game() {
        super();
        this.world = new World2();
        this.stats = new GameStats();
        // Every game shares the fixed game entity id that respawn messages are addressed to.
        this.id = EntityRegistry.GAME_ENTITY_ID;
        this.maps = new ArrayList();
        this.mapIndex = 0;
        // Friendly fire and exclude mode default to on; handlers copy exclude mode when
        // constructed, so later changes don't reach existing handlers.
        this.friendlyFire = true;
        this.excludeMode = true;
        // Building a game resets the engine's resource loader.
        GameEngine.getResourceLoader().rebuildPlaylist();
    }
}
