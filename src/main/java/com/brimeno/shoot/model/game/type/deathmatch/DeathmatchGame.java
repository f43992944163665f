package com.brimeno.shoot.model.game.type.deathmatch;

import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.display.gui.menus.PanelManager;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.game.type.LevelType;
import com.brimeno.shoot.model.game.type.ingame.FragmentAnnouncer;
import com.brimeno.shoot.model.hud.PointsToWinHud;
import com.brimeno.shoot.model.hud.ScoreboardHud;
import com.brimeno.shoot.resources.audio.AudioVolumes;
import com.brimeno.shoot.resources.audio.Sound;

import java.util.List;

/**
 * Deathmatch.
 */
public class DeathmatchGame extends BaseGameType {

	/**
	 * Loaded in loadResources and released in dispose; dispose checks for null, so it is fine if
	 * resources were never loaded.
	 */
	private Sound winSound;
	private Sound loseSound;
	private ScorePanel scorePanel;
	private FragmentAnnouncer respawnHandler;
	private boolean localPlayerScored;

	public DeathmatchGame(Game world) {
		this(world, GameMode.DEATHMATCH, LevelType.DEATHMATCH);
	}

	/**
	 * Subclasses can reuse this constructor with their own mode and level type, and they keep the
	 * 20-frag limit and the announcer.
	 */
	protected DeathmatchGame(Game world, GameMode mode, LevelType levelType) {
		super(world, mode, levelType);
		this.setScoreLimit(20);
		this.respawnHandler = new FragmentAnnouncer(this);
	}

	@Override
	public final boolean isTeamGame() {
		// A deathmatch is never played in teams; the final modifier makes this hold for every
		// subclass.
		return false;
	}

	@Override
	public void initNonClient() {
		registerGameListeners();
		// create generic hud elements
		this.game.getWorld().addEntity(new ScoreboardHud(this, 8, false));
		this.game.getWorld().addEntity(new PointsToWinHud(this));
	}

	@Override
	public void dispose() {
		super.dispose();
		if (this.winSound != null) {
			this.winSound.dispose();
			this.winSound = null;
		}
		if (this.loseSound != null) {
			this.loseSound.dispose();
			this.loseSound = null;
		}
		this.respawnHandler.dispose();
	}

	@Override
	protected final void loadResources() {
		super.loadResources();
		AudioVolumes rl = GameEngine.getResourceLoader();
		this.winSound = rl.loadSound("GAME_YOU_WIN", "female/you-win.wav");
		this.loseSound = rl.loadSound("GAME_YOU_LOOSE", "female/you-loose.wav");
		this.respawnHandler.initialize();
		// Cleared on every resource load so a flag left over from an earlier match can't choose
		// the result sound.
		this.localPlayerScored = false;
	}

	@Override
	public void onKill(Player player1, Player player2) {
		// NB: ne jamais executer cette methode sur un client!
		if (this.isLocalAuthority()) {
			// Only the local authority updates scores and sends respawns, which keeps clients from
			// changing stats twice.
			PlayerStats victimStats;
			// mise a jour des scores
			victimStats = gameLogic.registerKill(player1, player2);
			// A null result from registerKill means no frag is credited, but the respawn below can
			// still be sent.
			if (victimStats != null) {
				// forcer la mise a jour des scores
				this.stats.setScore(player2, victimStats.nbFrags);
			}
			// Once this kill has finished the game, no respawn goes out and the announcer is not
			// updated with the top frag count.
			boolean waitingForRespawn = gameLogic.checkFinished();
			if (!waitingForRespawn) {
				// envoyer le respawn du joueur
				this.game.sendRespawn(player1,
					this.getRespawnDelay(), null);
				this.respawnHandler.updateFrags(this.stats.getTopFrags());
			}
		}
	}

	/**
	 * The game ends on whichever comes first, the score limit on the leader's frags or the time
	 * limit.
	 */
	@Override
	protected boolean isGameOver() {
		// verifier la limite de score
		if (reachedScoreLimit(this.stats.getTopFrags())
			// ou la limite de temps
			|| reachedTimeLimit()) {
			return true;
		}
		return false;
	}

	@Override
	public void onPlayerJoined(Player player) {
		super.onPlayerJoined(player);
		player.setTeamId(0); // pas de team en deathmatch
	}

	@Override
	public void onPlayerLeft(Player player) {
		super.onPlayerLeft(player);
	}

	@Override
	public boolean handleMessage(EntityMessage msg) {
		switch (msg.type) {
			// Type 3 carries an Integer command in extraInfo; commands other than 101 go on to the
			// base handler.
			case 3:
				int cmd = (Integer) msg.extraInfo;
				switch (cmd) {
					case 101:
						return respawnHandler.playAnnouncement(msg);
					default:
						break;
				}
				break;
			// Type 13 is consumed here, so the base class never gets it.
			case 13:
				playResultSound();
				return true;
		}
		return super.handleMessage(msg);
	}

	/**
	 * The buzzer always plays; win or lose plays only when stats exist, the owner flag is set and
	 * the local player has had a first respawn.
	 */
	protected void playResultSound() {
		// arreter les sons
		this.audioManager.clear();
		// son de fin du round
		this.audioManager.play(this.buzzerSound, 500);
		// son de victoire/defaite
		List<PlayerStats> playerStats = this.stats.getPlayerStatsList();
		if (playerStats.size() > 0) {
			if (!hasOwnerFlag()) {
				return;
			}
			if (hasLocalPlayerScored()) {
				// Entry 0 of the stats list counts as the winner, so the local player gets the win
				// sound only in that position.
				if (playerStats.get(0).player == this.game.getLocalPlayer()) {
					this.audioManager.play(-1, this.winSound, 0);
				} else {
					this.audioManager.play(-1, this.loseSound, 0);
				}
			}
		}
	}

	private boolean hasLocalPlayerScored() {
		return localPlayerScored;
	}

	@Override
	protected void onGameBefore() {
		// The panel is set before the base call, so the score panel is already active when the
		// base state logic runs.
		this.hud.setPendingPanel("DEATHMATCH_SCORE_PANEL");
		super.onGameBefore();
		this.localPlayerScored = false;
	}

	@Override
	public void onFirstRespawn(Player player, GenericAttributes attributes) {
		super.onFirstRespawn(player, attributes);
		if (hasOwnerFlag() && this.game.getLocalPlayer() == player) {
			// Marks that the local player has taken part, which allows the win or lose sound at
			// the end.
			this.localPlayerScored = true;
		}
	}

	@Override
	protected void onGamePlaying() {
		this.hud.setPendingPanel(null);
		super.onGamePlaying();
		if (isLocalAuthority()) {
			this.respawnAllFirst();
		}
	}

	@Override
	protected void onGameFinished() {
		this.hud.setPendingPanel("DEATHMATCH_SCORE_PANEL");
		super.onGameFinished();
	}

	@Override
	protected final void onPauseStart() {
		this.hud.getPanel("DEATHMATCH_SCORE_PANEL", true);
	}

	@Override
	protected final void onPauseEnd() {
		this.hud.getMainPanel();
	}

	@Override
	public final void onStatsUpdated(GameStats stats) {
		super.onStatsUpdated(stats);
		this.refreshScorePanel();
	}

	protected final void refreshScorePanel() {
		if (this.scorePanel != null) {
			this.scorePanel.updateStats(this.stats);
		}
	}

	@Override
	public void setHud(PanelManager gh) {
		super.setHud(gh);
		// A server has no screen to draw on, so scorePanel stays null there; refreshScorePanel
		// checks for that.
		if (!GameEngine.isServerMode()) {
			// insertion du screen de score
			ChatScreen gs = (ChatScreen) gh;
			this.scorePanel = new ScorePanel(gs);
			gs.addWidget(this.scorePanel);
		}
	}

}
