package com.brimeno.shoot.model.game.type.ctf;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.editor.model.EditorMap;
import com.brimeno.shoot.editor.model.validation.ValidationItems;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.bot.brain.goal.ThinkGoal;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.ctf.evaluators.EnemyFlagEvaluator;
import com.brimeno.shoot.model.game.type.ctf.evaluators.GuardFlagEvaluator;
import com.brimeno.shoot.model.game.type.ctf.evaluators.ReturnFlagEvaluator;
import com.brimeno.shoot.model.game.type.ctf.evaluators.TeamFlagEvaluator;
import com.brimeno.shoot.model.game.type.ingame.ChatMessageAction;
import com.brimeno.shoot.model.game.type.ingame.TeamDeathmatchGame;
import com.brimeno.shoot.model.hud.FlagStatusHud;
import com.brimeno.shoot.resources.audio.Sound;

/**
 * This class represents the logic behind the Capture the Flag mode.
 */
public final class CaptureTheFlagMode
				extends TeamDeathmatchGame
				implements FlagLookup {

	private static int ROUND_DURATION = 4000;
	private static int RESPAWN_DELAY = 10;
	private static int MSG_SCORE = 1;
	private static int MSG_FLAG_RETURNED = 2;
	private static int MSG_FLAG_TAKEN = 3;
	
	private static int TEAM_BLUE = 1;
	private static int TEAM_RED = 2;
	
	/** In CTF, there are two flags. */
	private Flag[] flags;
	
	private Sound blueScoreSound;
	private Sound redScoreSound;
	private Sound enemyFlagSound;
	private Sound teamFlagSound;
	private Sound blueFlagReturnedSound;
	private Sound redFlagReturnedSound;
	private Sound teamScoreSound;
	
	/** handles bot roles and checkpoints */
	private BotHandler botHandler;
	
	public CaptureTheFlagMode(Game g) {
		super(g, GameMode.CTF, LevelType.CTF);
		// A team wins after five captures.
		setScoreLimit(5);
		// Indexed by team ID minus one, so only team IDs 1 and 2 fit.
		this.flags = new Flag[2];
		
		botHandler = new BotHandler(this);
	}
	
	@Override
	public void setupBotBrain(ThinkGoal goal) {
		super.setupBotBrain(goal);
		
		/* register CTF evaluators */
		goal.addEvaluator(new GuardFlagEvaluator(this));
		goal.addEvaluator(new TeamFlagEvaluator(this));
		goal.addEvaluator(new EnemyFlagEvaluator(this));
		goal.addEvaluator(new ReturnFlagEvaluator(this));
	}
	
	@Override
	public void initNonClient() {
		super.initNonClient();
		game.getWorld().addEntity(new FlagStatusHud(this));
	}
	
	@Override
	protected void loadResources() {
		super.loadResources();
		// load sounds
		blueScoreSound = GameEngine.getResourceLoader().loadSound("BLUE_TEAM_SCORES", "female/blue-team-scores.wav");
		redScoreSound = GameEngine.getResourceLoader().loadSound("RED_TEAM_SCORES", "female/red-team-scores.wav");
		enemyFlagSound = GameEngine.getResourceLoader().loadSound("ENEMY_YOUR_FLAG", "female/enemy-your-flag.wav");
		teamFlagSound = GameEngine.getResourceLoader().loadSound("TEAM_ENEMY_FLAG", "female/team-enemy-flag.wav");
		blueFlagReturnedSound = GameEngine.getResourceLoader().loadSound("BLUE_FLAG_RETURNED", "female/blue-flag-returned.wav");
		redFlagReturnedSound = GameEngine.getResourceLoader().loadSound("RED_FLAG_RETURNED", "female/red-flag-returned.wav");
		teamScoreSound = GameEngine.getResourceLoader().loadSound(true, "TEAM_SCORE", "fx/team-score.wav");
		teamScoreSound.setVolume(0.6f);
		
		/* initialize the bot handler */
		botHandler.init();
	}
	
	/**
	 * Dispose the CTF mode.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (blueScoreSound != null) {
			blueScoreSound.dispose();
			blueScoreSound = null;
		}
		if (redScoreSound != null) {
			redScoreSound.dispose();
			redScoreSound = null;
		}
		if (enemyFlagSound != null) {
			enemyFlagSound.dispose();
			enemyFlagSound = null;
		}
		if (teamFlagSound != null) {
			teamFlagSound.dispose();
			teamFlagSound = null;
		}
		if (blueFlagReturnedSound != null) {
			blueFlagReturnedSound.dispose();
			blueFlagReturnedSound = null;
		}
		if (redFlagReturnedSound != null) {
			redFlagReturnedSound.dispose();
			redFlagReturnedSound = null;
		}
		if (teamScoreSound != null) {
			teamScoreSound.dispose();
			teamScoreSound = null;
		}
		
		/* dispose bot managers */
		botHandler.dispose();
		
		// clear references
		flags[0] = null;
		flags[1] = null;
	}
	@Override
	public Flag getFlagByTeam(int teamId) {
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] != null) {
				if (flags[i].getTeamId() == teamId) {
					return flags[i];
				}
			}
		}
		
		return null;
	}
	
	@Override
	public Flag getFlagByOwner(int teamId) {
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] != null) {
				if (flags[i].getTeamId() != teamId) {
					return flags[i];
				}
			}
		}
		
		return null;
	}
	
	@Override
	public void onEntityAdded(Entity e) {
		super.onEntityAdded(e);
		switch (e.getEntityType()) {
			case FLAG:
				registerFlag((Flag) e);
				break;
			case BOT_CHECKPOINT:
				botHandler.addCheckpoint((BotCheckpoint) e);
				break;
		}
	}
	
	@Override
	public void onEntityRemoved(Entity e) {
		super.onEntityRemoved(e);
		switch (e.getEntityType()) {
			case FLAG:
				unregisterFlag((Flag) e);
				break;
			case BOT_CHECKPOINT:
				botHandler.removeCheckpoint((BotCheckpoint) e);
				break;
		}
	}
	
	private void registerFlag(Flag f) {
		// get a team ID offset
		flags[f.getTeamId() - 1] = f;
	}
	
	private void unregisterFlag(Flag f) {
		flags[f.getTeamId() - 1] = null;
	}
	
	@Override
	public void onFlagPicked(Flag f, Player p) {
		// Only the local authority changes flag states; other peers learn of them through the
		// messages sent here.
		if (isLocalAuthority()) {
			switch (f.state) {
				// Touching your own flag at its base while carrying the enemy flag is a capture:
				// +1 team score, +10 player score, and the carried flag goes home.
				case INITIAL:
					/*
					 * If the picking player has the opposite team ID than the
					 * flag, then send a flag update to grant the flag to the
					 * player. This alerts all players that this team has the
					 * enemy flag, and the flag now follows the carrier.
					 */
					if (p.getTeamId() != f.getTeamId()) {
						sendFlagState(f, FlagState.ONPLAYER, p.getClientId());
						
						// send an alert that the team has taken the flag
						sendTeamEvent(MSG_FLAG_TAKEN, f.getTeamId(), p.getClientId());
					} else {
						/*
						 * The player has the same team ID, so he can only
						 * capture another team's flag if he carries it.
						 */
						Flag rf = getFlagCarriedBy(p);
						if (rf != null) {
							// add 1 to this team's score
							stats.addTeamScore(null, p.getTeamId(), 1);
							stats.addScore(p, 10);
							refreshScorePanel();
							
							// send a flag update stating that the initial flag
							// has returned
							sendFlagState(rf, FlagState.INITIAL, null);
							// No score announcement once the round has ended, but the score is
							// still counted.
							if (!gameLogic.checkFinished()) {
								// send a message to signal that the current
								// team has scored
								sendTeamEvent(MSG_SCORE, p.getTeamId(), p.getClientId());
							}
						}
					}
					break;
				case ONFLOOR:
					/*
					 * Force-grant the flag to the opposite-teamed player.
					 */
					if (p.getTeamId() != f.getTeamId()) {
						sendFlagState(f, FlagState.ONPLAYER, p.getClientId());
					} else {
						// if the current player has the same team as the
						// flag, return it to this team's base
						sendFlagState(f, FlagState.INITIAL, null);
						// add a default score of 2 to the flag returning p
						stats.addScore(p, 2);
						sendTeamEvent(MSG_FLAG_RETURNED, f.getTeamId(), p.getClientId());
					}
					break;
			}
		}
	}
	
	/**
	 * Message type 3 is handled by handleMessage, where the event type picks the announcement.
	 */
	private static void sendTeamEvent(int type, Integer team, int pid) {
		EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.GAME_ENTITY_ID, (short) 3, type, true);
		GenericAttributes ei = new GenericAttributes();
		ei.set(GenType.CLIENT_ID, pid);
		ei.set(GenType.TEAM_ID, team);
		msg.extraInfo2 = ei;
		GameEngine.getEntities().sendMessage(msg);
	}
	
	/**
	 * Message type 4 carries the new flag state; the client ID is only attached when a player
	 * takes the flag.
	 */
	private static void sendFlagState(Flag f, FlagState fs, Integer cid) {
		EntityMessage msg = GameEngine.getEntities().createMessage(f.getId(), (short) 4, fs, true);
		if (cid != null) {
			GenericAttributes ei = new GenericAttributes();
			msg.extraInfo2 = ei;
			ei.set(GenType.CLIENT_ID, cid);
		}
		GameEngine.getEntities().sendMessage(msg);
	}
	
	@Override
	public void onKill(Player v, Player k) {
		super.onKill(v, k);
		if (isLocalAuthority()) {
			// give one point to the killing client, unless the kill is not
			// valid
			if (GameStats.isEnemy(k, v)) {
				stats.addScore(k, 1);
			}
			// if the victim was carrying the flag, drop it on the floor
			Flag r = getFlagCarriedBy(v);
			// The carrier dies, so the flag is dropped where it is rather than sent home.
			if (r != null) {
				sendFlagState(r, FlagState.ONFLOOR, null);
			}
			refreshScorePanel();
			game.sendRespawn(v, getRespawnDelay(), null);
		}
	}
	
	@Override
	public void onPlayerJoined(Player p) {
		super.onPlayerJoined(p);
		if (p.isRemote()) {
			((BotPlayer) p).setBotSpeed(5.525f);
		}
	}
	
	@Override
	public void onPlayerLeft(Player p) {
		super.onPlayerLeft(p);
		// Unlike onKill, this runs on every peer, not only the local authority.
		Flag r = getFlagCarriedBy(p);
		if (r != null) {
			sendFlagState(r, FlagState.ONFLOOR, null);
		}
		refreshScorePanel();
	}
	
	protected Flag getFlagCarriedBy(Player p) {
		for (int i = 0; i < flags.length; i++) {
			Flag f = flags[i];
			if (f != null) {
				if (f.getCarrier() == p) {
					return f;
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean handleMessage(EntityMessage msg) {
		switch (msg.type) {
			case 2:
				if (isLocalAuthority()) {
					botHandler.initMap();
				}
				break;
			case 3:
				// The command values match MSG_SCORE, MSG_FLAG_RETURNED and MSG_FLAG_TAKEN.
				int cmd = (Integer) msg.extraInfo;
				GenericAttributes ei = (GenericAttributes) msg.extraInfo2;
				int team = ei.getInt(GenType.TEAM_ID);
				int pid = ei.getInt(GenType.CLIENT_ID);
				
				switch (cmd) {
					case 1:
						teamScoreSound.play();
						if (team == TEAM_BLUE) {
							// a blue player has returned the flag, meaning they
							// have scored
							audioManager.play(100, blueScoreSound, new ChatMessageAction(
									"the blue team scores"));
						} else if (team == TEAM_RED) {
							audioManager.play(100, redScoreSound, new ChatMessageAction(
									"the red team scores"));
						}
						
						GameSession.getLogin().getAchievements().onFlagCaptured(game.getPlayerById(pid));
						// These branches pass the message on to the parent directly, so the outer
						// fall-through call does not run twice.
						return super.handleMessage(msg);
					case 2:
						// the flag has been returned
						if (team == TEAM_BLUE) {
							audioManager
									.play(100, blueFlagReturnedSound, new ChatMessageAction("blue flag returned"));
						} else if (team == TEAM_RED) {
							audioManager.play(100, redFlagReturnedSound, new ChatMessageAction(
									"red flag returned"));
						}
						
						GameSession.getLogin().getAchievements().onFlagReturned(game.getPlayerById(pid));
						return super.handleMessage(msg);
					case 3:
						Player lp = game.getLevel().getActivePlayer();
						if (lp != null) {
							int pteam = lp.getTeamId();
							// The team in a taken event is the flag's team, so a match means the
							// local player's own flag was taken.
							if (pteam == team) {
								// the enemy has taken the player's flag
								audioManager.play(100, enemyFlagSound, new ChatMessageAction(
										"the enemy has your flag"));
							} else {
								// the player's team has taken the enemy flag
								audioManager.play(100, teamFlagSound, new ChatMessageAction(
										"your team has the enemy flag"));
							}
						}
						break;
				}
				break;
		}
		
		return super.handleMessage(msg);
	}
	
	public BotHandler getBotHandler() {
		return botHandler;
	}
	
	@Override
	public void updateState(long unow, float delta) {
		super.updateState(unow, delta);
		
		/* update bot-related utilities */
		if (isLocalAuthority()) {
			botHandler.updateState(unow, delta);
		}
	}
	
	@Override
	protected int getRespawnDelay() {
		// Overrides the RESPAWN_DELAY constant, which is left unused here.
		return 4000;
	}
	
	@Override
	public void onEditorMapChanged(EditorMap map) {
		super.onEditorMapChanged(map);
		int fc = map.getFlags().size();
		// A CTF map is only valid with exactly two flags placed.
		if (fc == 2) {
			map.addValidationResult(ValidationItems.FLAGS_PLACED, true);
		} else {
			map.addValidationResult(ValidationItems.FLAGS_PLACED, false);
		}
	}
	
}
