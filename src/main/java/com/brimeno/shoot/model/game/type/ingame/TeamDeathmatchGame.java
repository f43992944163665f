package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.hud.ScoreboardHud;
import com.brimeno.shoot.model.hud.PointsToWinHud;
import com.brimeno.shoot.model.hud.TeamScoreHud;
import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.display.gui.menus.PanelManager;
import com.brimeno.shoot.resources.audio.Sound;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.Utils;

import java.util.List;

/**
 * A core base class for team-based deathmatches where players are split into red vs. blue teams.
 */
public abstract class TeamDeathmatchGame extends BaseGameType {

	/**
	 * Index 0 colors team 1 (blue) and index 1 colors team 2 (red); team id N maps to index N - 1.
	 */
	public static final Color2[] teamColors = { Utils.parseHexColor("7aceff"), Color2.RED };

	/**
	 * Sizes the counts array in pickTeam; team ids run from 1 to teamCount, with 0 meaning no
	 * team.
	 */
	private static int teamCount = 2;

	// the widget used to create the lobby UI
	private TeamScorePanel scorePanel;

	private Sound blueWinSound;
	private Sound redWinSound;
	private Sound tieSound;

	protected TeamDeathmatchGame(Game game, GameMode mode, LevelType levelType) {
		super(game, mode, levelType);
	}

	@Override
	public final boolean isTeamGame() {
		// Every mode built on this class is played in teams.
		return true;
	}

	@Override
	public void dispose() {
		// Each sound is nulled after disposal so a second dispose call skips it.
		super.dispose();

		if (blueWinSound != null) {
			blueWinSound.dispose();
			blueWinSound = null;
		}
		if (redWinSound != null) {
			redWinSound.dispose();
			redWinSound = null;
		}
		if (tieSound != null) {
			tieSound.dispose();
			tieSound = null;
		}
	}

	@Override
	protected void loadResources() {
		super.loadResources();

		blueWinSound = GameEngine.getResourceLoader().loadSound("BLUE_TEAM_WINS", "female/blue-team-wins.wav");
		redWinSound = GameEngine.getResourceLoader().loadSound("RED_TEAM_WINS", "female/red-team-wins.wav");
		tieSound = GameEngine.getResourceLoader().loadSound("GAME_TIED", "female/the-game-is-tied.wav");
	}

	@Override
	public final boolean allowsRespawn() {

		// before the game starts, respawning is allowed only once the local player has a team
		if (state == GameStateType.GAME_BEFORE && hasOwnerFlag()) {
			ControllablePlayer local = game.getLocalPlayer();
			// A team id of 0 means the local player has not picked a team yet.
			if (local.getTeamId() > 0) {
				return true;
			}
			return false;
		}

		return super.allowsRespawn();
	}

	@Override
	public void initNonClient() {
		registerGameListeners();
		game.getWorld().addEntity(new ScoreboardHud(this, 4, true));
		game.getWorld().addEntity(new TeamScoreHud(this));
		game.getWorld().addEntity(new PointsToWinHud(this, true));
	}

	@Override
	public void onPlayerJoined(Player player) {
		super.onPlayerJoined(player);

		// in a game against a bot, the remote player and the local player are put on opposite teams
		if (game.isVersusBot()) {
			if (player.isRemote()) {
				// Team 2 is red and team 1 is blue, so the two sides always differ.
				player.setTeamId(2);
			} else {
				player.setTeamId(1);
			}
			// Returning here skips the balancing below, so bot games never call pickTeam.
			return;
		}

		// remote players, and players without a team during the lobby or outside multiplayer, join the smallest team
		if (player.isRemote() || (player.getTeamId() == 0 && (state == GameStateType.LOBBY || !isMultiplayer()))) {
			// A local player who already has a team keeps it, so a choice made on the score panel
			// is not overridden.
			player.setTeamId(pickTeam(player));
		}
	}

	@Override
	public void onPlayerLeft(Player player) {
		super.onPlayerLeft(player);
	}

	@Override
	public final void setState(GameStateType newState) {
		super.setState(newState);

		// when returning to the lobby screen, double-check players for team assignments
		if (newState == GameStateType.LOBBY) {
			resetUnassignedPlayers();
		}
	}

	private void resetUnassignedPlayers() {
		List<Player> players = game.getPlayers();
		for (int index = 0; index < players.size(); index++) {
			Player player = players.get(index);
			if (player.getTeamId() == 0) {
				// Passing null counts every player, including those still at team 0, which index 0
				// absorbs.
				player.setTeamId(pickTeam(null));
			}
		}
		// The panel is dropped here, so refreshScorePanel does nothing until setHud
		// builds a new one.
		scorePanel = null;
	}

	/**
	 * Pick the team that needs another player.
	 *
	 * @param toIgnore if non-null, ignore this player
	 * @return the best team to join
	 */
	private int pickTeam(Player toIgnore) {

		// index 0 counts the players without a team
		int[] counts = new int[teamCount+1];

		List<Player> players = game.getPlayers();
		for (int index = 0; index < players.size(); index++) {

			Player player = players.get(index);
			if (toIgnore != null && toIgnore == player) {
				continue;
			}

			// A team id above teamCount would throw ArrayIndexOutOfBoundsException here.
			counts[player.getTeamId()]++;
		}

		int lowestCount = Integer.MAX_VALUE;
		int teamWithLowestCount = Integer.MAX_VALUE;

		// skip index 0, the players without a team
		for (int i = 1; i < counts.length; i++) {
			// The strict less-than makes ties go to the lower id; with counts {0, 2, 2} this
			// returns team 1, with {0, 3, 1} team 2.
			if (counts[i] < lowestCount) {
				lowestCount = counts[i];
				teamWithLowestCount = i;
			}
		}

		// With teamCount below 1 the loop never runs and Integer.MAX_VALUE is returned.
		return teamWithLowestCount;
	}

	@Override
	public void onKill(Player killer, Player victim) {
		// Only the authoritative side scores kills, so clients never count a kill twice.
		if (isLocalAuthority()) {
			gameLogic.registerKill(killer, victim);
		}
	}

	@Override
	protected final boolean isGameOver() {
		// The game ends when either the score limit or the time limit is reached.
		if (!reachedScoreLimit(stats.getTopTeamScore()) && !reachedTimeLimit()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean handleMessage(EntityMessage message) {

		// play a unique sound depending on which side won
		if (message.type == 13) {
			// Clearing first stops earlier sounds from overlapping the buzzer and the result
			// announcement.
			audioManager.clear();
			audioManager.play(buzzerSound, 500);

			// Scores index 0 is blue and index 1 is red, matching teamColors.
			int scoreBlue = stats.getScores()[0];
			int scoreRed = stats.getScores()[1];

			if (scoreBlue > scoreRed) {
				audioManager.play(-1, blueWinSound, 0);
			} else if (scoreBlue < scoreRed) {
				audioManager.play(-1, redWinSound, 0);
			} else {
				audioManager.play(-1, tieSound, 0);
			}

			return true;
		}
		else if (message.type == 66) {
			refreshScorePanel();
			return true;
		}

		return super.handleMessage(message);
	}

	/**
	 * Same sequence as message type 13 in handleMessage.
	 */
	private void playWinSound() {
		audioManager.clear();
		audioManager.play(buzzerSound, 500);

		int scoreBlue = stats.getScores()[0];
		int scoreRed = stats.getScores()[1];

		if (scoreBlue > scoreRed) {
			audioManager.play(-1, blueWinSound, 0);
		} else if (scoreBlue < scoreRed) {
			audioManager.play(-1, redWinSound, 0);
		} else {
			audioManager.play(-1, tieSound, 0);
		}
	}

	// widget-related methods ..........................................................................................

	@Override
	protected final void onGameBefore() {
		// open the score panel as a pending panel
		hud.setPendingPanel("TEAM_DEATHMATCH_SCORE_PANEL");
		super.onGameBefore();
	}

	@Override
	protected final void onGamePlaying() {
		// Clearing the pending panel stops the score panel from reopening once play starts.
		hud.setPendingPanel(null);
		super.onGamePlaying();

		if (isLocalAuthority()) {
			// Runs only on the authority so players are not respawned twice.
			respawnAllFirst();
		}
	}

	@Override
	protected final void onGameFinished() {
		// open the score panel as a pending panel
		hud.setPendingPanel("TEAM_DEATHMATCH_SCORE_PANEL");
		super.onGameFinished();
	}

	protected final void refreshScorePanel() {
		if (scorePanel != null) {
			scorePanel.onStatsChanged(stats);
		}
	}

	@Override
	protected final void onPauseStart() {
		hud.getPanel("TEAM_DEATHMATCH_SCORE_PANEL", true);
	}

	@Override
	protected final void onPauseEnd() {
		hud.getMainPanel();
	}

	@Override
	public final void onStatsUpdated(GameStats stats) {
		super.onStatsUpdated(stats);
		refreshScorePanel();
	}

	@Override
	public final void setHud(PanelManager panelManager) {
		super.setHud(panelManager);

		// A server has no screen, so no panel is built and refreshScorePanel stays a no-op there.
		if (!GameEngine.isServerMode()) {
			// Outside server mode the panel manager must be a ChatScreen, or this cast throws
			// ClassCastException.
			ChatScreen screen = (ChatScreen) panelManager;
			scorePanel = new TeamScorePanel(screen);
			screen.addWidget(scorePanel);
		}
	}
}
