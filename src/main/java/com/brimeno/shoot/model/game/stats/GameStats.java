/*
 * Keeps per-player and per-team score stats for a game. Each player's PlayerStats sits both in a
 * map keyed by Player and in a list that is sorted best first by ScoreComparator. updateRanking
 * re-sorts that list and derives the top player score and the top team score from it. Mutators
 * either change local counters from game events or overwrite them from a NetGameStats snapshot,
 * and most end by notifying the single listener.
 */
package com.brimeno.shoot.model.game.stats;

import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.network.model.NetGameStats;
import com.brimeno.shoot.network.model.NetPlayerStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GameStats {

	private GameStatsListener listener;
	/**
	 * Holds the same PlayerStats objects as playerStatsList; getOrCreateStats and removePlayer
	 * keep the two in step.
	 */
	private HashMap statsByPlayer = new HashMap();
	private List playerStatsList = new ArrayList();
	private int topTeamScore;
	/**
	 * Index 0 is team 1 and index 1 is team 2; addTeamScore maps teamId to teamId - 1.
	 */
	private int[] teamScores = new int[2];
	/**
	 * The same instance is filled and returned by every toNetStats call.
	 */
	private NetGameStats netStats = new NetGameStats();

	/**
	 * Score of the first list entry after the last sort, or 0 when no player has stats.
	 */
	private int topScore = 0;

	public GameStats() {
		this.topTeamScore = 0;
	}

	/**
	 * Resets the counters but keeps every player registered; PlayerStats.init does not reset ping.
	 */
	public final void init() {
		this.topScore = 0;
		this.topTeamScore = 0;
		Arrays.fill(teamScores, 0);

		for (Iterator iter = playerStatsList.iterator(); iter.hasNext();) {
			PlayerStats stats = (PlayerStats) iter.next();
			stats.init();
		}

		notifyListener();
	}

	public static void dispose() {
	}

	public final void setListener(GameStatsListener listener) {
		this.listener = listener;
	}

	private void notifyListener() {
		if (this.listener != null) {
			this.listener.onStatsUpdated(this);
		}
	}

	public final int getTopFrags() {
		return topScore;
	}

	public final int getTopTeamScore() {
		return topTeamScore;
	}

	private void copyTeamScores(int[] fromTeamScores) {
		// Copies only teamScores.length entries, two here, so the source must have at least that
		// many.
		for (int i = 0; i < teamScores.length; i++) {
			teamScores[i] = fromTeamScores[i];
		}
	}

	public final int[] getScores() {
		// Returns the live array, so callers see later changes.
		return teamScores;
	}

	private HashMap getStatsByPlayer() {
		return statsByPlayer;
	}

	public final List getPlayerStatsList() {
		return this.playerStatsList;
	}

	/** Get the minimal object containing all the stats needed for network */
	public final NetGameStats toNetStats() {
		netStats.init(this);
		return netStats;
	}

	private void updateRanking() {
		// The comparator ranks the better player first, so index 0 gives topScore.
		Collections.sort(playerStatsList, new ScoreComparator(this));
		if (playerStatsList.size() > 0)
			topScore = ((PlayerStats) playerStatsList.get(0)).score;
		else
			topScore = 0;
		updateTopTeamScore();
	}

	private void copyNetStats(Player player, NetPlayerStats srcStats) {
		PlayerStats stats = this.getStats(player);
		stats.nbFrags = srcStats.nbFrags;
		stats.nbShoots = srcStats.nbShoots;
		stats.nbHits = srcStats.nbHits;
		stats.nbDeath = srcStats.nbDeath;
		stats.hitRatio = srcStats.hitRatio;
		stats.deathRatio = srcStats.deathRatio;
		stats.ping = srcStats.ping;
		stats.score = srcStats.score;
	}

	/**
	 * A null snapshot is ignored. Entries whose clientId matches no player are skipped, and known
	 * players without stats get them created through getStats.
	 */
	public final void apply(NetGameStats netStats, Game game) {
		if (netStats != null) {
			for (int i = 0; i < netStats.playerStats.length; i++) {
				NetPlayerStats stats = netStats.playerStats[i];
				Player player = game.getPlayerById(stats.clientId);
				if (player != null) {
					copyNetStats(player, stats);
				}
			}

			copyTeamScores(netStats.teamScores);

			updateRanking();
			notifyListener();
		}
	}

	private void updateTopTeamScore() {
		topTeamScore = 0;
		for (int i = 0; i < teamScores.length; i++) {
			topTeamScore = Math.max(topTeamScore, teamScores[i]);
		}
	}

	/**
	 * Notifies the listener even when the stats already existed.
	 */
	public final PlayerStats getOrCreateStats(Player player) {
		PlayerStats returned = (PlayerStats) this.statsByPlayer.get(player);
		if (returned == null) {
			returned = new PlayerStats(player);
			this.statsByPlayer.put(player, returned);
			this.playerStatsList.add(returned);
		}
		notifyListener();
		return returned;
	}

	public final void setPing(Player player, short ping) {
		PlayerStats stats = (PlayerStats) this.statsByPlayer.get(player);
		if (stats != null) {
			stats.ping = ping;
			notifyListener();
		}
	}

	/**
	 * For a player without stats, the list removal finds nothing, but the listener is still
	 * notified.
	 */
	public final void removePlayer(Player player) {
		PlayerStats removed = (PlayerStats) this.statsByPlayer.remove(player);
		this.playerStatsList.remove(removed);
		notifyListener();
	}

	/**
	 * Never returns null: an unknown player gets fresh stats, which also fires a listener
	 * notification.
	 */
	public final PlayerStats getStats(Player player) {
		PlayerStats returned = (PlayerStats) this.statsByPlayer.get(player);

		if (returned == null) {
			returned = this.getOrCreateStats(player);
		}

		return returned;
	}

	/** The player has made damage to someone. */
	public final void onHit(Player player) {
		PlayerStats stats = getStats(player);

		stats.nbHits++;
		stats.updateHitRatio();

		updateRanking();
		notifyListener();
	}

	/** The player fired shots */
	public final void addShoots(Player player, int nbShoots) {
		PlayerStats stats = getStats(player);

		stats.nbShoots += nbShoots;
		stats.updateHitRatio();

		updateRanking();
		notifyListener();
	}

	/**
	 * The player has killed someone.
	 */
	public final void onKill(Player fragger, Player killed) {
		PlayerStats stats = getStats(fragger);
		// lastStreak keeps the streak from before this kill. Example: with a streak of 2, an enemy
		// kill gives lastStreak 2 and currentStreak 3.
		stats.lastStreak = stats.currentStreak;

		if (isEnemy(fragger, killed)) {
			stats.nbFrags++;
			stats.currentStreak++;
		} else {
			// A teammate kill costs a frag and leaves the streak as it was.
			stats.nbFrags--;

		}
		stats.updateHitRatio();

		updateRanking();
		notifyListener();
	}

	/**
	 * Teams are ids above 0. Example: killer team 1 against victim team 1 gives false, while
	 * killer team 0 gives true whatever the victim's team.
	 */
	public static boolean isEnemy(Player killer, Player victim) {
		boolean isEnemy;
		if (killer.getTeamId() > 0) {
			isEnemy = (killer.getTeamId() != victim.getTeamId());

		} else {
			// No team: everyone is an enemy
			isEnemy = true;

		}

		return isEnemy;
	}

	/**
	 * Removes a frag from the player.
	 */
	public final void removeFrag(Player player) {
		PlayerStats stats = getStats(player);
		stats.nbFrags--;
		stats.updateHitRatio();

		updateRanking();
		notifyListener();
	}

	/** A player has died. */
	public final void onDeath(Player player) {
		PlayerStats stats = getStats(player);

		stats.nbDeath++;
		stats.currentStreak = 0;
		stats.lastStreak = 0;
		stats.updateHitRatio();

		updateRanking();
		notifyListener();
	}

	public final void addScore(Player player, int score) {
		PlayerStats stats = getStats(player);
		stats.score += score;
		updateRanking();
		notifyListener();
	}

	public final void setScore(Player player, short score) {
		PlayerStats stats = getStats(player);
		stats.score = score;
		updateRanking();
		notifyListener();
	}

	/** Add score for a player's team. */
	public final void addTeamScore(Player player, int teamId, int score) {
		// Only team ids 1 and 2 count; any other id is ignored without notification. Example:
		// teamId 2 with score 5 adds 5 to teamScores[1] and, when a player is given, 5 to that
		// player's score.
		if (teamId > 0 && teamId <= 2) {
			teamScores[teamId - 1] += score;
			if (player != null) {
				addScore(player, score);
			}
			// Recomputed here because the team array changed; the player list was already
			// re-sorted by addScore when a player was given.
			updateTopTeamScore();

			notifyListener();
		}
	}

}
