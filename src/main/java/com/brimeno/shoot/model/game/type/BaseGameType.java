/*
 * Defines the shared rules engine for every game mode, with a factory that picks the subclass for
 * a GameMode. Construction sets flags, but init() must run before play: it recomputes ownership
 * and authority, initialises the GameTypeController, registers this as the stats listener (so
 * setStats must come first) and loads the countdown sounds. setState moves through the before,
 * playing and finished phases and fires the matching hooks, which need a hud. updateState runs
 * each tick to detect the stats-key pause, play countdown cues and, on the authoritative side, ask
 * the controller whether the game is over. Respawn points are read from and written to the level
 * XML.
 */
package com.brimeno.shoot.model.game.type;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.menus.EmptyPanelManager;
import com.brimeno.shoot.display.gui.menus.PanelManager;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.entity.FlippableItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.engine.entity.contract.MessageHandler;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.input.handler.IngameInputHandler;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.evaluator.ArmorEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.evaluator.AttackEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.evaluator.ExploreEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.evaluator.HealthEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.evaluator.QuadDamageEvaluator;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.creature.bot.config.BotWeights;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.entity.PlayerLife;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.entity.traits.Damager;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.stats.GameStatsListener;
import com.brimeno.shoot.model.game.type.ctf.CaptureTheFlagMode;
import com.brimeno.shoot.model.game.type.deathmatch.DeathmatchGame;
import com.brimeno.shoot.model.game.type.domination.DominationMode;
import com.brimeno.shoot.model.game.type.lastmanstanding.LastManStandingGame;
import com.brimeno.shoot.model.game.type.scoring.SoloScoreType;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.world.World2;
import com.brimeno.shoot.model.hud.AnnouncementHud;
import com.brimeno.shoot.model.hud.BotFleeBrain;
import com.brimeno.shoot.model.hud.InfoMessageHud;
import com.brimeno.shoot.model.hud.PlayerNameHud;
import com.brimeno.shoot.model.hud.PlayerStatusHud;
import com.brimeno.shoot.model.hud.SniperHud;
import com.brimeno.shoot.model.hud.TimeLimitHud;
import com.brimeno.shoot.model.hud.weapon.WeaponSelectorHud;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.resources.audio.AudioManager;
import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.XmlUtil;
import com.brimeno.shoot.util.math.MathUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseGameType implements MessageHandler, Updatable, GameStatsListener {

	/**
	 * Set in the static block below to the hex colour with its alpha forced to 0.8, matching the
	 * white and grey colours.
	 */
	public final static Color2 accentColor;

	static {
		Color2 color = Color2.fromHex("73dcff");
		color.a = 0.8f;
		accentColor = color;
	}

	public final static Color2 whiteColor = new Color2(1.0f, 1.0f, 1.0f, 0.8f);	

	public final static Color2 greyColor = new Color2(0.7f, 0.7f, 0.7f, 0.8f);    
    
	/**
	 * Each of the six GameMode values has a case here, and each case builds its subclass from the
	 * game alone. A new enum value without a case makes this return null.
	 */
	public static BaseGameType create(Game game, GameMode mode) {
		BaseGameType type = null;
		switch (mode) {
			case SOLO_SCORE:
				type = new SoloScoreType(game);
				break;
			case DEATHMATCH:
				type = new DeathmatchGame(game);
				break;
            case LAST_MAN_STANDING:
                type = new LastManStandingGame(game);
                break;
			case TEAM_DEATHMATCH:
				type = new TeamDeathmatchType(game);
				break;
			case CTF:
				type = new CaptureTheFlagMode(game);
				break;
            case DOMINATION:
                type = new DominationMode(game);
                break;
		}
		return type;
	}	
	
	/**
	 * With a null game the type falls back to lobby state, no owner, local authority and single
	 * player, and gameLogic and audioManager stay null. The hud is only set here in server mode;
	 * otherwise setHud must run before any state hook calls hud.getMainPanel().
	 */
	protected BaseGameType(Game game, GameMode mode, LevelType levelType) {
		this.game = game;
		this.gameMode = mode;
		this.levelType = levelType;
		// Looked up by key and cast; updateState reads its full-stats trigger to detect pauses.
		this.inputHandler = (IngameInputHandler) GameEngine.getInput().getHandler("INGAME_INPUT_HANDLER");
		
		if (this.game != null) {
			this.state = this.game.getState2();
			this.gameLogic = new GameTypeController(this, game);
			this.audioManager = GameEngine.getResourceLoader().getAudioManager();
			this.hasOwner = this.game.getLocalPlayer() != null;
			// Authority decides who computes the time-limit end, sends respawns and checks for the
			// end of the game.
			this.localAuthority = this.game.isExcludeMode();
			this.multiplayer = this.game instanceof MultiplayerGame;
		} else {
			this.state = GameStateType.LOBBY;
			this.hasOwner = false;
			this.localAuthority = true;
			this.multiplayer = false;
		}
		
		if (GameEngine.isServerMode()) {
			this.hud = new EmptyPanelManager();
		}
	}
	
	public final Game getGame() {
		return this.game;
	}

	public final GameStateType getGameState() {
		return this.state;
	}
	
	
	/**
	 * Hooks fire only when the state really changes, so setting the same state twice does nothing.
	 * States other than the three listed are stored without a hook.
	 */
	public void setState(GameStateType state) {
		if (state != this.state) {
			this.state = state;
			switch (state) {
				case GAME_BEFORE:
					this.onGameBefore();
					break;
				case GAME_PLAYING:
					this.onGamePlaying();
					break;
				case GAME_FINISHED:
					// The controller message is sent before onGameFinished, so it goes out before
					// any subclass reaction.
					EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.GAME_CONTROLLER, 
							(short) 13);
					GameEngine.getEntities().sendMessage(msg);
					this.onGameFinished();
					break;
			}
		}
	}
	
	protected void onGameBefore() {
		this.hud.getMainPanel();
		
		// Pushing the current stats through the listener hook lets subclasses refresh their views.
		// Clearing the end time makes getTimeLeftText show 0:00 until a new end is set.
		this.onStatsUpdated(this.stats);
		BaseGameType.this.timeLimitEnd = 0;		
	}
	
	protected void onGamePlaying() {
		this.hud.getMainPanel();
		
		// Only the authority computes the end; other instances get it through setTimeLimitEnd.
		// timeLimit is in seconds and the clock in nanoseconds: a limit of 300 at clock T gives T
		// + 300,000,000,000.
		if (this.localAuthority) {
			BaseGameType.this.timeLimitEnd = GameEngine.getTimer().getClock().getTime() + 
				(1000000000L * (long)BaseGameType.this.timeLimit);
		}
	}
	
	public final int getNbLives() {
		return this.nbLives;
	}
	
	public final void setNbLives(int nbLives) {
		this.nbLives = nbLives;
	}	

	protected void onGameFinished() {
		this.hud.getMainPanel();	
	}	
	
	public final long getWorldClockGameEnd() {
		return BaseGameType.this.timeLimitEnd;
	}

	public final void setTimeLimitEnd(long timeLimitEnd) {
		BaseGameType.this.timeLimitEnd = timeLimitEnd;
	}

	public boolean isTeamGame() {
		return false;
	}

	/**
	 * Rounds up and clamps at zero: 61.5 s left gives 62, and a passed end gives 0. Without a time
	 * limit the result is 0.
	 */
	public final int getRemainingSeconds() {
		int remainingSeconds = 0;
		if(this.timeLimit > 0) {
			remainingSeconds = (int)Math.max(
				0, Math.ceil((BaseGameType.this.timeLimitEnd - GameSession.getTimer().getClock().getTime()) / 1E9));
		}
		return remainingSeconds;
	}

	/**
	 * Returns null when there is no time limit and "0:00" once the end has passed. Otherwise it
	 * formats m:ss, so 62 remaining seconds becomes "1:02" and 5 becomes "0:05".
	 */
	public final String getTimeLeftText() {
		String timeLeftText = null;
		if(BaseGameType.this.timeLimit > 0 && BaseGameType.this.timeLimitEnd > GameSession.getTimer().getClock().getTime()) {
			int remainingSeconds = this.getRemainingSeconds();
			int secs = remainingSeconds % 60;
			String secsText = secs < 10 ? "0" + secs : secs + "";
			timeLeftText = remainingSeconds / 60 + ":" + secsText;
		} else if (BaseGameType.this.timeLimit > 0) {
			timeLeftText = "0:00";
		}
		return timeLeftText;
	}	

	/**
	 * Assumes the goal's owner is a BotPlayer and takes every weight from its config override. The
	 * three pickup evaluators also get the goal itself. Overrides can add mode-specific
	 * evaluators.
	 */
	public void setupBotBrain(ThinkGoal thinkGoal) {		
		BotWeights configOverride = ((BotPlayer)thinkGoal.getOwner())
			.getConfigOverride();
		
		thinkGoal.addEvaluator(new ExploreEvaluator(
			configOverride.getExploreWeight()));
		thinkGoal.addEvaluator(new AttackEvaluator(
			configOverride.getAttackWeight()));
		thinkGoal.addEvaluator(new HealthEvaluator(
			configOverride.getPickableWeight(PickableType.HEALTH), thinkGoal));
		thinkGoal.addEvaluator(new ArmorEvaluator(
			configOverride.getPickableWeight(PickableType.ARMOR), thinkGoal));
		thinkGoal.addEvaluator(new QuadDamageEvaluator(
			configOverride.getPickableWeight(PickableType.QUAD_DAMAGE), thinkGoal));
	}	
	
	/**
	 * Replays the join hook for every current player, so each one gets a stats entry and the join
	 * side effects again.
	 */
	public final void respawnAllPlayers() {
		for (Player player : (List<Player>) this.game.getPlayers()) {
			this.onPlayerJoined(player);
		}
	}

	public final boolean isLocalAuthority() {
		return this.localAuthority;
	}
	
	public final boolean isMultiplayer() {
		return this.multiplayer;
	}	

	public final boolean hasOwnerFlag() {
		return this.hasOwner;
	}	
	
	public boolean allowsRespawn() {
		return true;
	}
	
	public final int getScoreLimit() {
		return this.scoreLimit;
	}

	public void setScoreLimit(int scoreLimit) {
		this.scoreLimit = scoreLimit;
	}
	
	public final int getTimeLimit() {
		return this.timeLimit;
	}
	
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}	
	
	public final GameStats getStats() {
		return this.stats;
	}

	public final void setStats(GameStats stats) {
		this.stats = stats;
	}

	public final GameMode getGameMode() {
		return this.gameMode;
	}
	
	public final LevelType getLevelType() {
		return this.levelType;
	}
	
	/**
	 * A score limit of zero or less means no limit. With a limit of 20, a score of 20 reaches it.
	 */
	protected final boolean reachedScoreLimit(int p2) {
		boolean limit = false;
		if (BaseGameType.this.scoreLimit > 0 && p2 >= BaseGameType.this.scoreLimit) {
			limit = true;
		}
		return limit;
	}

	/**
	 * A time limit of zero or less never ends the game. Otherwise the limit is reached once the
	 * clock passes timeLimitEnd.
	 */
	protected final boolean reachedTimeLimit() {
		boolean limit = false;
		if(BaseGameType.this.timeLimit > 0 && GameEngine.getTimer().getClock().getTime() >= BaseGameType.this.timeLimitEnd) {
			limit = true;
		}
		return limit;
	}	

	public final List getRespawnPoints() {
		return this.respawnPoints;
	}

	protected abstract boolean isGameOver();

	/**
	 * The order matters: the flags are recomputed because the game may only now have a local
	 * player. setup initialises the controller, stats must already be set for setListener, and
	 * sounds load last.
	 */
	public void init() {
		this.hasOwner = this.game != null && this.game.getLocalPlayer() != null;
		this.localAuthority = this.game == null ? true : this.game.isExcludeMode();
		
		if (!GameEngine.isServerMode()) {
			this.initNonClient();
		}
		
		this.setup();

		this.stats.setListener(this);
		
		this.loadResources();
	}

	/**
	 * Loads the countdown and buzzer sounds; modes with sounds of their own add them here.
	 */
	protected void loadResources() {
		this.sound30s = GameEngine.getResourceLoader().loadSound("GT_30_SECONDS", 
			"female/30-seconds-left.wav");
		this.sound10s = GameEngine.getResourceLoader().loadSound("GT_10_SECONDS", 
			"female/10-seconds-left.wav");
		this.sound3s = GameEngine.getResourceLoader().loadSound("GT_3_SECONDS",
			"female/3.wav");
		this.sound2s = GameEngine.getResourceLoader().loadSound("GT_2_SECONDS", 
			"female/2.wav");
		this.sound1s = GameEngine.getResourceLoader().loadSound("GT_1_SECONDS", 
			"female/1.wav");
		
		// The buzzer is kept protected so subclasses can play it, at 60% volume.
		this.buzzerSound = GameEngine.getResourceLoader().loadSound(true, "BUZZER", "fx/team-score.wav");
		this.buzzerSound.setVolume(0.6f);	
	}
	
	/**
	 * Needs a non-null game. TimeLimitHud gets this instance so it can read the remaining time.
	 */
	protected final void registerGameListeners() {		
		World2 world = this.game.getWorld();
		world.addEntity(new PlayerStatusHud());
		world.addEntity(new SniperHud());
		world.addEntity(new WeaponSelectorHud());
		world.addEntity(new PlayerNameHud());
		world.addEntity(new AnnouncementHud());
		world.addEntity(new InfoMessageHud());
		world.addEntity(new TimeLimitHud(this));
		world.addEntity(new BotFleeBrain());		
	}

	/**
	 * The base version initialises the controller, so an override that skips super.setup() leaves
	 * gameLogic uninitialised.
	 */
	protected void setup() {
		this.gameLogic.initialize();
	}

	public void initNonClient() {}
	
	/**
	 * loadResources sets all six sounds together, so checking sound30s covers them all. Nulling
	 * them lets a second dispose skip the block.
	 */
	public void dispose() {
		this.respawnPoints.clear();
		this.gameLogic.dispose();
		
		if (this.sound30s != null) {
			this.sound30s.dispose();
			this.sound30s = null;
			this.sound10s.dispose();
			this.sound10s = null;
			this.sound3s.dispose();
			this.sound3s = null;
			this.sound2s.dispose();
			this.sound2s = null;
			this.sound1s.dispose();
			this.sound1s = null;
			this.buzzerSound.dispose();
			this.buzzerSound = null;
		}
	}	
	
	public abstract void onKill(Player killer, Player dead);
	
	/**
	 * Overrides should keep calling super, or hits stop reaching the controller.
	 */
	public void onHit(Player player, Entity hit, Damager damager) {
		this.gameLogic.recordHit(hit);
	}	

	public final void addPoints(Player player, int points) {
		this.gameLogic.addScore(player, points);
	}
	
	public void onEditorMapChanged(EditorMap map) {}
	
	public void onEntityAdded(Entity entity) {}
	
	public void onEntityRemoved(Entity entity) {}
	
	public boolean canJoin(Player player) {
		return NetSettings.getInstance().isSpectator();
	}
	
	/**
	 * Makes sure the player has a stats entry. Remote players are treated as bots and get their
	 * max speed applied. A local player joining a versus-bot server game makes the server add a
	 * default bot.
	 */
	public void onPlayerJoined(Player player) {
		this.stats.getOrCreateStats(player);			

		if (player.isRemote()) {
			((BotPlayer)player).applyMaxSpeed();
		} else if(this.game instanceof ServerGame2 && this.game.isVersusBot() ) {
			ServerGame2 server = (ServerGame2) this.game;
			server.addDefaultBot();
		}
	}
	
	/**
	 * When a human leaves a versus-bot server game, bots are removed from the end until minPlayers
	 * remain. The loop only ends if removeLastBot shrinks the list held in bots. Stats are reset
	 * when no bots are left.
	 */
	public void onPlayerLeft(Player player) {
		this.stats.removePlayer(player);		

		if (!player.isRemote() && this.game.isVersusBot() 
				&& this.game instanceof ServerGame2) {
			ServerGame2 server = (ServerGame2) this.game;
			List bots = server.getBots();
			int minPlayers = server.getMinPlayers();
			while (bots.size() > minPlayers) {
				server.removeLastBot();
			}
            if (bots.size() == 0) {
                this.stats.init();
            }
		}
	}
	
	/**
	 * Each player gets a random delay between 10 and 100, which staggers the spawns. The
	 * IS_FIRST_RESPAWN flag lets onFirstRespawn play the fight sound.
	 */
	protected void respawnAllFirst() {
		List players = this.game.getPlayers();
		GenericAttributes extraAtts = new GenericAttributes();
		extraAtts.set(GenType.IS_FIRST_RESPAWN, Boolean.TRUE);
		for (Object o : players) {
			Player player = (Player) o;
			Game.sendRespawn(player, MathUtil.randomInt(10, 100), extraAtts);
		}
	}	
	
	/**
	 * Non-authoritative instances do nothing here and wait for the authority's respawn.
	 */
	public void respawnPlayerRandom(Player player) {
		if(this.localAuthority) { // respawn immediately
			Game.sendRespawn(player, 0, null);
		}
	}

	/**
	 * All four conditions must hold, so the fight sound plays only for the local player's own
	 * first spawn.
	 */
	public void onFirstRespawn(Player player, GenericAttributes extraAttributes) {
		if (extraAttributes != null 
			&& extraAttributes.isSet(GenType.IS_FIRST_RESPAWN)
			&& extraAttributes.getBool(GenType.IS_FIRST_RESPAWN)
			&& this.game.getLocalPlayer() == player) {
			this.gameLogic.playFightSound();
		}
	}

	protected int getRespawnDelay() {
		return 2000;
	}

	public final void respawnPlayerDelayed(Player player) {
		if(this.localAuthority) {
			Game.sendRespawn(player, 2000, null);
		}
	}
	
	private List getRespawnPointList() {
		return this.respawnPoints;
	}	
	
	/**
	 * Spawns are filtered by team: a team-0 player may use any spawn, and others may use neutral
	 * or same-team spawns. Each usable spawn is scored by its distance to the nearest other
	 * player, or 100000 if there is none. A random spawn farther than 20 away wins; otherwise the
	 * one with the largest distance wins. For example, distances 15, 30 and 50 pick randomly
	 * between 30 and 50, while 5 and 12 pick 12. Returns null if no spawn is usable.
	 */
	public final PlayerLife findBestRespawn(Player player) {
		List respawnPoints = this.getRespawnPointList();
		
		PlayerLife best = null;
		float bestDistance = 0.0f;
		
		List farEnoughSpawning = new ArrayList();
		
		for (int i = 0; i < respawnPoints.size(); i++) {
			PlayerLife spawn = (PlayerLife) respawnPoints.get(i);
			boolean usable = (player.getTeamId() == 0) 
				|| (spawn.getTeamId() == 0 || spawn.getTeamId() == player.getTeamId()); 
			if (usable) {
				float minDistance = 100000.0f;
				for (int j = 0; j < this.game.getPlayers().size(); j++) {
					Player player2 = (Player) this.game.getPlayers().get(j);
					if (player2 != player) {
						minDistance = Math.min(minDistance, player2.getPosition()
							.distance(spawn.getPosition()));
					}
				}
				if (minDistance > 20.0f) {
					farEnoughSpawning.add(spawn);
				}
				// True whenever minDistance >= bestDistance, so an equal distance moves best to
				// the later spawn.
				if (Math.max(bestDistance, minDistance) == minDistance) {
					bestDistance = minDistance;
					best = spawn;
				}
			}
		}
		
		if (farEnoughSpawning.size() > 0) {
			best = (PlayerLife) farEnoughSpawning.get(MathUtil.randomInt(farEnoughSpawning.size()));
		}
		
		return best;
	}

	/**
	 * Requires a respawnPoints child. Points are appended to the existing list rather than
	 * replacing it. While a reload is requested, each point is built as a FlippableItem.
	 */
	public final void fromXml(Node node) {
		Node respawnPointsNode = XmlUtil.getChild(node, "respawnPoints");
		NodeList respawnPointNodes = respawnPointsNode.getChildNodes();
		PlayerLife respawnPoint;
		
		for (int i = 0; i < respawnPointNodes.getLength(); i++) {
			Node n = respawnPointNodes.item(i);
			if (GameEngine.getInstance().isReloadRequested()) {
				respawnPoint = new FlippableItem();
			} else {
				respawnPoint = new PlayerLife();
			}
			respawnPoint.readXml(n, false);
			this.respawnPoints.add(respawnPoint);
		}
	}
	
	/**
	 * Enum names are written as is, for example <gameType type="CTF" levelType="CTF">, followed by
	 * the respawn points.
	 */
	public final String toXml() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<gameType type=\"" + this.gameMode + 
			"\" levelType=\"" + this.levelType + "\">");
		
		buffer.append(this.buildRespawnXml());
		
		buffer.append("</gameType>");
		
		return buffer.toString();
	}	

	/**
	 * The drawing hooks are empty, and lobby or other states draw nothing.
	 */
	public final void draw() {
		switch (this.state) {
			case GAME_BEFORE:
				drawGameBefore();
				break;
			case GAME_FINISHED:
				drawGameFinished();
				break;
			case GAME_PLAYING:
				drawGamePlaying();
				break;
		}
	}

	private static void drawGameBefore() {}
	private static void drawGameFinished() {}
	private static void drawGamePlaying() {}
	
	@Override
	public boolean handleMessage(EntityMessage msg) {
		boolean handled = false;
		// Only type 20 is consumed and handed to the controller; every other type returns false.
		switch (msg.type) {
			case 20:
				this.gameLogic.handleMessage(msg);
				handled = true;
		}
		return handled;
	}

	@Override
	public void onStatsUpdated(GameStats gameStats) {}
	
	private void loadRespawnPoints(Node node) {
		NodeList respawnPointNodes = XmlUtil.getChild(node, "respawnPoints")
			.getChildNodes();
		PlayerLife respawnPoint;		
		for (int i = 0; i < respawnPointNodes.getLength(); i++) {
			Node n = respawnPointNodes.item(i);
			if (GameEngine.getInstance().isReloadRequested()) {
				respawnPoint = new FlippableItem();
			} else {
				respawnPoint = new PlayerLife();
			}
			respawnPoint.readXml(n, false);
			this.respawnPoints.add(respawnPoint);
		}		
	}
	
	private String buildRespawnXml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<respawnPoints>");
		
		for (Object o : this.respawnPoints) {
			PlayerLife respawn = (PlayerLife) o;
			buffer.append(respawn.toXmlString());
		}
		
		buffer.append("</respawnPoints>");
		
		return buffer.toString();
	}	
	
	/**
	 * Updates run only in the before, playing and finished states. Holding the full-stats key
	 * starts a pause and releasing it ends it, and each hook fires once per transition.
	 */
	@Override
	public void updateState(long delta, float gameSpeed) {
		boolean update = this.isActiveState();
		if (update) {
			if (!this.wasPaused 
				&& this.inputHandler.showFullStats.isPendingTrigger()) {
				BaseGameType.this.wasPaused = true;
				this.onPauseStart();
			} else if (BaseGameType.this.wasPaused && !this.inputHandler.showFullStats.isPendingTrigger()) {
				BaseGameType.this.wasPaused = false;
				this.onPauseEnd();
			}
			
			if(BaseGameType.this.timeLimit > 0) {
				long now = GameEngine.getTimer().getClock().getTime();
				long past = GameEngine.getTimer().getClock().getLastTime();
				this.playCountdownSound(now, past);
			}
			
			// Only the authority checks for the end, and only while playing.
			if(this.localAuthority && BaseGameType.this.state == GameStateType.GAME_PLAYING) {
				this.gameLogic.checkFinished();
			}
		}
	}
	
	private static boolean alwaysTrue() { return true; }
	/**
	 * The else-if chain plays at most one cue per tick, checking the 30, 10, 3, 2 and 1 second
	 * marks.
	 */
	private void playCountdownSound(long now, long past) {
		if(this.isWithinWindow(now, past, 30 * 1000)) {
			BaseGameType.this.sound30s.play();
		} else if(this.isWithinWindow(now, past, 10 * 1000)) {
			BaseGameType.this.sound10s.play();
		} else if(this.isWithinWindow(now, past, 3 * 1000)) {
			BaseGameType.this.sound3s.play();			
		} else if(this.isWithinWindow(now, past, 2 * 1000)) {
			BaseGameType.this.sound2s.play();			
		} else if(this.isWithinWindow(now, past, 1 * 1000)) {
			BaseGameType.this.sound1s.play();
		}
	}
	
	// true when the remaining time crossed the given mark since the previous tick
	private boolean isWithinWindow(long now, long past, int millis) {
		// The long literal makes the product a long, so 30,000 ms becomes 30,000,000,000 ns
		// without int overflow. With the end at 100 s, a past tick at 69.99 s and a current tick
		// at 70.01 s, 30.01 s > 30 s and 29.99 s < 30 s, so the 30 s mark fires once.
		long windowSize = millis * 1000000l;
		if((BaseGameType.this.timeLimitEnd - past) > windowSize 
			&& (BaseGameType.this.timeLimitEnd - now) < windowSize) {
			return true;
		}
		return false;
	}
	
	private boolean isActiveState() {
		boolean in = false;
		if (BaseGameType.this.state == GameStateType.GAME_BEFORE 
			|| BaseGameType.this.state == GameStateType.GAME_FINISHED 
			|| BaseGameType.this.state == GameStateType.GAME_PLAYING) {
			in = true;
		}
		return in;
	}	
	
	protected void onPauseStart() {
		
	}
	
	protected void onPauseEnd() {
		
	}

	public void setHud(PanelManager hud) {
		this.hud = hud;
	}	
	
	/**
	 * Same as the flag set from the game's exclude mode; it gates end-time setting, respawns and
	 * finish checks.
	 */
	private boolean localAuthority;
	
	private GameMode gameMode;

	private LevelType levelType;	

	/**
	 * Holds PlayerLife objects, including FlippableItem ones after a reload, filled by fromXml.
	 */
	private List respawnPoints = new ArrayList();
	
	protected Game game;
	
	protected GameStats stats;

	protected GameTypeController gameLogic;

	private int nbLives;

	private int scoreLimit;

	private int timeLimit;

	/**
	 * The absolute clock time, in nanoseconds, when the time limit runs out; 0 before play starts.
	 */
	private long timeLimitEnd;
	
	protected GameStateType state;
	
	private boolean multiplayer;
	
	private boolean hasOwner;
	
	protected AudioManager audioManager;
	
	private IngameInputHandler inputHandler;

	/**
	 * Remembers whether the stats key was held on the last tick, so pause hooks fire only on
	 * changes.
	 */
	private boolean wasPaused;
	
	protected PanelManager hud;	

	private static int defaultRespawnDelay = 2000;	
	
	private Sound sound30s;
	private Sound sound10s;
	private Sound sound3s;
	private Sound sound2s;
	private Sound sound1s;
	protected Sound buzzerSound;
}
