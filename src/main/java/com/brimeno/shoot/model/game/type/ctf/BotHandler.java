package com.brimeno.shoot.model.game.type.ctf;

import com.brimeno.shoot.engine.collision.PhysicsWorld;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.map.NavMap;
import com.brimeno.shoot.util.IntervalTimer;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.math.MathUtil;
import com.brimeno.shoot.util.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Assigns attacking or defending roles to each team's players once a second while the game is
 * playing, and answers the CTF bot evaluators' questions from those roles and the flag states.
 */
public final class BotHandler implements Updatable {
	
	private CaptureTheFlagMode game;
	
	private IntervalTimer roleTimer;
	
	private Map playerRoles;
	private Map roleTimestamps;
	private NavMap pathMap;
	private List checkpoints;
	private List nearbyCheckpoints;
	
	public BotHandler(CaptureTheFlagMode game) {
		this.game = game;
		playerRoles = new HashMap();
		roleTimestamps = new HashMap();
		roleTimer = new IntervalTimer(1f);
		checkpoints = new ArrayList();
		nearbyCheckpoints = new ArrayList();
	}
	
	/**
	 * Fetches the navigation map of the current level.
	 */
	protected void initMap() {
		// Must run before any role update or checkpoint search, since both read pathMap and would
		// fail while it is still null.
		Log2.ensureInitialized();
		pathMap = game.getGame().getLevel().getLevel().getNavMap();
	}
	
	/**
	 * Dispose the bot handler.
	 */
	public void dispose() {
		playerRoles.clear();
		roleTimestamps.clear();
		checkpoints.clear();
		pathMap = null;
	}
	
	/**
	 * Update the bot handler.
	 * Regularly update the role of each player during play.
	 */
	@Override
	public void updateState(long unow, float delta) {
		// Roles are only recomputed during play, so they stay frozen in any other game state.
		if (roleTimer.tick(unow)
				&& game.getGameState() == GameStateType.GAME_PLAYING) {
			splitTeams();
		}
	}
	
	/**
	 * True only while the bot's own flag sits at its base and the bot is not an attacker; a bot
	 * with no stored role counts as an attacker.
	 */
	public boolean shouldGuardFlag(BotPlayer bot) {
		Flag bf = game.getFlagByTeam(bot.getTeamId());
		if (bf.getState() == FlagState.INITIAL
				&& !isAttacker(bot)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Any state other than INITIAL counts as taken, including a flag lying on the floor.
	 */
	public boolean shouldGetTeamFlag(BotPlayer bot) {
		Flag bf = game.getFlagByTeam(bot.getTeamId());
		return bf.getState() != FlagState.INITIAL;
	}
	
	/**
	 * True when this bot carries a flag and its own team's flag is home, so bringing the carried
	 * flag back will score.
	 */
	public boolean shouldReturnFlag(BotPlayer bot) {
		Flag bc = game.getFlagCarriedBy(bot);
		if (bc != null) {
			Flag bf = game.getFlagByTeam(bot.getTeamId());
			return bf.getState() == FlagState.INITIAL;
		}
		
		return false;
	}
	
	/**
	 * An attacker goes for the enemy flag at its base or on the floor; a non-attacker only goes
	 * for it when dropped and in line of sight; nobody goes while their own flag is away or the
	 * enemy flag is carried.
	 */
	public boolean shouldGetEnemyFlag(BotPlayer bot) {
		if (shouldGetTeamFlag(bot)) {
			return false;
		}
		
		// retrieve the enemy's flag
		Flag ef = game.getFlagByOwner(bot.getTeamId());
		if (ef.getState() != FlagState.ONPLAYER) {
			boolean attacker = isAttacker(bot);
			if (ef.getState() == FlagState.ONFLOOR) {
				if (!attacker) {
					// our bot is not meant to attack, check if we have
					// line of sight to the dropped flag
					return PhysicsWorld.getInstance().hasLineOfSight(bot, ef.getBallPosition(), 257);
				} else {
					return true;
				}
			} else {
				return attacker;
			}
		}
		
		return false;
	}
	
	/**
	 * Add a new bot checkpoint.
	 * 
	 * @param cp The checkpoint
	 */
	public void addCheckpoint(BotCheckpoint cp) {
		checkpoints.add(cp);
	}
	
	/**
	 * Works in pair with addCheckpoint.
	 * 
	 * @param cp The checkpoint
	 */
	public void removeCheckpoint(BotCheckpoint cp) {
		checkpoints.remove(cp);
	}
	
	/**
	 * Only spawned players with a team ID above zero are split; any team ID other than 1 is
	 * grouped as red.
	 */
	private void splitTeams() {
		List all = game.getGame().getPlayers();
		List blue = new ArrayList();
		List red = new ArrayList();
		for (int i = 0; i < all.size(); i++) {
			Player p = (Player) all.get(i);
			if (p.isSpawned() && p.getTeamId() > 0) {
				if (p.getTeamId() == 1) { // TEAM_BLUE
					blue.add(p);
				} else {
					red.add(p);
				}
			}
		}
		
		// assign roles
		assignRoles(blue);
		assignRoles(red);
	}
	
	private void assignRoles(List players) {
		// Defender quota is (n-1)/2 capped at 2: 4 players give 1, 5 give 2, 9 give 2, 1 gives 0.
		int npl = players.size() / 2;
		if (players.size() % 2 == 0) {
			npl--;
		}
		npl = Math.min(npl, 2);
		int defenders = 0;
		
		// fill defenders
		for (int i = 0; i < players.size(); i++) {
			Player p = (Player) players.get(i);
			if (!p.isRemote() && p.getTeamId() > 0) {
				Role role = updateRole(p);
				if (role == Role.DEFENDING) {
					defenders++;
				}
				
				playerRoles.put(p, role);
			}
		}
		
		// assign remaining players
		for (int i = 0; i < players.size(); i++) {
			Player p = (Player) players.get(i);
			if (p.isRemote() && p.getTeamId() > 0) {
				Role role = Role.ATTACKING;
				if (defenders < npl) {
					role = Role.DEFENDING;
					defenders++;
				}
				
				playerRoles.put(p, role);
			}
		}
	}

	/**
	 * Flips a role only after the player stays more than 8 seconds on the wrong side of the
	 * 10-unit path distance from its flag, so brief passes do not swap roles; nothing changes
	 * while the flag is away from its base.
	 */
	private Role updateRole(Player p) {
		long unow = GameEngine.getTimer().getCurrentTime();
		
		/* default to attacking when no role is stored yet */
		Role role = (Role) playerRoles.get(p);
		if (role == null) {
			role = Role.ATTACKING;
			// Ties the first timestamp to the moment the role is first defaulted.
			roleTimestamps.put(p, unow);
		}
		
		/* the team's flag is at its base */
		Flag pf = game.getFlagByTeam(p.getTeamId());
		if (pf.getState() == FlagState.INITIAL) {
			Long flagLostTimestamp = (Long) roleTimestamps.get(p);
			int pindex = pathMap.nodeIndexAt(p.getPosition());
			float dist = pathMap.getCost(pf.getLayer(), pindex);
			boolean closeToFlag = dist < 10f;
			if (closeToFlag) {
				if (role == Role.ATTACKING) {
					/*
					 * the bot is close to the flag, timestamp the moment he
					 * reaches the flag
					 */
					if (flagLostTimestamp == null) {
						flagLostTimestamp = unow;
						roleTimestamps.put(p, flagLostTimestamp);
					} else {
						// after 8 seconds close to the flag, make this one
						// defend
						long diff = unow - flagLostTimestamp.longValue();
						// Timestamps come from the engine timer in nanoseconds, so 8 * 1000000000
						// is 8 seconds.
						if (diff > 8 * 1000000000L) {
							role = Role.DEFENDING;
						}
					}
				} else {
					// a defender close to the flag, reset the timestamp
					roleTimestamps.put(p, null);
				}
			} else {
				if (role == Role.DEFENDING) {
					/*
					 * the bot is far away from the flag, timestamp the moment
					 * he leaves the flag
					 */
					if (flagLostTimestamp == null) {
						flagLostTimestamp = unow;
						roleTimestamps.put(p, flagLostTimestamp);
					} else {
						// after 8 seconds away from the flag, make this one
						// attack
						long diff = unow - flagLostTimestamp.longValue();
						if (diff > 8 * 1000000000L) {
							role = Role.ATTACKING;
						}
					}
				} else {
					// an attacker away from the flag, reset the timestamp
					roleTimestamps.put(p, null);
				}
			}
		}
		return role;
	}

	/**
	 * test if this bot is meant to attack.
	 */
	private boolean isAttacker(Player p) {
		Role role = (Role) playerRoles.get(p);
		if (role == null) {
			return true;
		} else if (role == Role.ATTACKING) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a random checkpoint lying closer to the enemy flag than 60% of the caller's own path
	 * distance to it, so the bot is always moved toward the flag; null when none qualifies.
	 * Example: at distance 50, only checkpoints under 30 from the flag count.
	 */
	public BotCheckpoint getNextCheckpoint(Vector2f pos, int teamId) {
		// The list is reused between calls, so its contents are only valid until the next call.
		nearbyCheckpoints.clear();
		
		int pi = pathMap.nodeIndexAt(pos);
		Flag ef = game.getFlagByOwner(teamId);
		float dist = pathMap.getCost(ef.getLayer(), pi);
		float mindist = dist * 0.6f;
		
		for (int i = 0; i < checkpoints.size(); i++) {
			BotCheckpoint cp = (BotCheckpoint) checkpoints.get(i);
			float fcdist = pathMap.getCost(cp.getLayer(), ef.getLayer());
			if (fcdist < mindist) {
				nearbyCheckpoints.add(cp);
			}
		}
		
		/* choose a random nearby point */
		if (nearbyCheckpoints.size() > 0) {
			int rpi = MathUtil.randomInt(nearbyCheckpoints.size());
			return (BotCheckpoint) nearbyCheckpoints.get(rpi);
		}
		
		return null;
	}
	
	/**
	 * Initialize the bot handler.
	 */
	public static void init() {
		Log2.ensureInitialized();
	}
	
}
