package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.widgets.ImageWidget;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.TextAlign;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.BackgroundLabel;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.menus.ChatScreen;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.model.creature.controllable.ControllablePlayer;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.actions.ChangeTeamAction;
import com.brimeno.shoot.model.game.states.GameStateType;
import com.brimeno.shoot.model.game.stats.GameStats;
import com.brimeno.shoot.model.game.stats.PlayerStats;
import com.brimeno.shoot.model.game.type.teamdeathmatch.TeamDeathmatchType;
import com.brimeno.shoot.model.game.type.teamdeathmatch.PlayerStatsRow;
import com.brimeno.shoot.model.game.type.teamdeathmatch.HeaderStatsRow;
import com.brimeno.shoot.util.Color2;

import java.util.ArrayList;
import java.util.List;

/** A UI panel that shows the names & scores of players in team games. */
public final class TeamScorePanel extends GameOverlayWidget {

	/** The widget's name, used to reference it in the HUD. */
	private static String panelName = "TEAM_DEATHMATCH_SCORE_PANEL";

	// the lists of players on each team
	private List teamStats;

	// the player lists on both sides of the screen
	private ItemList redTeamList;
	private ItemList blueTeamList;

	private TextWidget blueScoreLabel;
	private TextWidget redScoreLabel;

	// the buttons used to join the game
	private Label2 joinBlueButton;
	private Label2 joinRedButton;
	private Label2 joinRandomButton;

	// whether the scores must be refreshed on the next update
	private boolean needsRefresh;

	/** Creates a new stats panel. */
	public TeamScorePanel(ChatScreen screen) {
		super(screen, panelName);

		// Both inner lists exist from the start, so rebuildTeamStats can clear them before the
		// first refresh.
		teamStats = new ArrayList(2);
		for (int index = 0; index < 2; index++) {
			teamStats.add(new ArrayList());
		}
	}

	// widget methods ..................................................................................................

	@Override
	public final void buildLayout(WidgetContainer container) {

		// add a left-side window for the blue team
		ImageWidget blueTeamWindow = new ImageWidget(container, "/textures/core/stats/team-panel-left.png");
		blueTeamWindow.setMaxSize(542, 637);
		blueTeamWindow.setPosition(94, 110);
		blueTeamWindow.setTint(TeamDeathmatchType.teamColors[0]);
		// Halves the team color's alpha so the panel texture shows through the tint.
		blueTeamWindow.getTint().a = 0.5F;

		// add a label to show the blue team score
		blueScoreLabel = new TextWidget(container, "0");
		blueScoreLabel.setMaxSize(125, 0);
		blueScoreLabel.setPosition(505, 110);
		blueScoreLabel.setAlign(TextAlign.CENTER);
		blueScoreLabel.setFont(GameEngine.getAssets().getFont("FONT_HUD"));

		// add a mirrored window for the red team
		ImageWidget redTeamWindow = new ImageWidget(container, "/textures/core/stats/team-panel-left.png");
		redTeamWindow.setMaxSize(542, 637);
		redTeamWindow.setPosition(644, 110);
		redTeamWindow.setTint(TeamDeathmatchType.teamColors[1]);
		redTeamWindow.getTint().a = 0.5F;
		// The red window reuses the left texture; rewind is called on it after its setup.
		redTeamWindow.rewind();

		// add a label to show the red team score
		redScoreLabel = new TextWidget(container, "0");
		redScoreLabel.setMaxSize(125, 0);
		redScoreLabel.setPosition(650, 110);
		redScoreLabel.setAlign(TextAlign.CENTER);
		redScoreLabel.setFont(GameEngine.getAssets().getFont("FONT_HUD"));

		// add lists for the players on each team
		blueTeamList = new ItemList(container);
		blueTeamList.setMaxSize(542, 560);
		// Rows start 76 pixels below the window top, leaving room for the score label.
		blueTeamList.setPosition(blueTeamWindow.getLocalPosition().x, blueTeamWindow.getLocalPosition().y + 76);
		blueTeamList.setBorderRenderer(null);
		blueTeamList.setBackgroundRenderer(null);
		blueTeamList.setBorderWidth(0f);
		// The header takes item 0, so player rows start at index 1.
		new HeaderStatsRow(blueTeamList);

		// add buttons to allow the player to join a particular team
		joinBlueButton = new BackgroundLabel(container, "JOIN THE BLUE TEAM");
		joinBlueButton.setTextColor(Color2.WHITE);
		joinBlueButton.setAlign(WidgetAlign.CENTER);
		// Sits 10 pixels below the bottom edge of the blue window.
		joinBlueButton.setPosition(370, blueTeamWindow.getLocalPosition().y + blueTeamWindow.getMaxSize().y + 10);
		joinBlueButton.addClickListener(new BlueTeamJoinListener(this));

		joinRandomButton = new BackgroundLabel(container, "JOIN RANDOM TEAM");
		joinRandomButton.setTextColor(Color2.WHITE);
		joinRandomButton.setAlign(WidgetAlign.CENTER);
		// Placed 50 pixels below the windows, lower than the two team buttons.
		joinRandomButton.setPosition(640, blueTeamWindow.getLocalPosition().y + blueTeamWindow.getMaxSize().y + 50);
		joinRandomButton.addClickListener(new RandomTeamJoinListener(this));

		redTeamList = new ItemList(container);
		redTeamList.setMaxSize(542, 560);
		// Uses the blue window's y so both lists line up.
		redTeamList.setPosition(redTeamWindow.getLocalPosition().x, blueTeamWindow.getLocalPosition().y + 76);
		redTeamList.setBorderRenderer(null);
		redTeamList.setBackgroundRenderer(null);
		redTeamList.setBorderWidth(0f);
		new HeaderStatsRow(redTeamList);

		joinRedButton = new BackgroundLabel(container, "JOIN THE RED TEAM");
		joinRedButton.setTextColor(Color2.WHITE);
		joinRedButton.setAlign(WidgetAlign.CENTER);
		joinRedButton.setPosition(910, redTeamWindow.getLocalPosition().y + redTeamWindow.getMaxSize().y + 10);
		joinRedButton.addClickListener(new RedTeamJoinListener(this));

		addKeyListener(new ChatKeyListener(this));
	}

	// GAME-MANAGING METHODS ...........................................................................................

	/** Handler for the "change in score" event. */
	public final void onStatsChanged(GameStats newStats) {
		// While the panel is not on screen, the update is deferred to the next onUpdate.
		if (screen2.containsWidget(this)) {
			updateScores(newStats);
		} else {
			needsRefresh = true;
		}
	}

	/** Refreshes the score table using the data from the given stats object. */
	private void updateScores(GameStats stats) {

		// reload the team lists
		blueScoreLabel.setText(stats.getScores()[0] + "");
		redScoreLabel.setText(stats.getScores()[1] + "");
		rebuildTeamStats(stats);
		fillTeamList(blueTeamList, (List) teamStats.get(0));
		fillTeamList(redTeamList, (List) teamStats.get(1));
	}

	/**  Fills the given list with a heading followed by player names & scores.  */
	private void fillTeamList(ItemList playerList, List playerStats) {

		// match the number of rows to the players plus the heading
		if (playerList.size() != playerStats.size() + 1) {
			// Adds or removes rows at the end until there is one row per player plus the header;
			// for 3 players that is 4 rows.
			while (playerList.size() < playerStats.size() + 1) {
				new PlayerStatsRow(playerList, null, false);
			}
			while (playerList.size() > playerStats.size() + 1) {
				playerList.removeItem(playerList.size() - 1);
			}
		}

		Player local = game.getLevel().getActivePlayer();
		for (int index = 0; index < playerStats.size(); index++) {
			PlayerStats stats = (PlayerStats) playerStats.get(index);
			// The offset of 1 skips the header row.
			PlayerStatsRow row = (PlayerStatsRow) playerList.getItem(index + 1);
			// The local player's row is marked so it can be highlighted.
			row.setStats(stats, stats.player == local);
		}
	}

	/** Fills the internal player stats lists. */
	private void rebuildTeamStats(GameStats stats) {

		// clean out any pre-existing team lists
		for (int index = 0; index < 2; index++) {
			((List) teamStats.get(index)).clear();
		}

		// fill the team lists
		List playerStats = stats.getPlayerStatsList();
		for (int index = 0; index < playerStats.size(); index++) {
			PlayerStats ps = (PlayerStats) playerStats.get(index);
			// Players with team id 0 are left out of both lists.
			if (ps.player.getTeamId() > 0) {
				((List) teamStats.get(ps.player.getTeamId() - 1)).add(ps);
			}
		}
	}

	// panel behaviour methods .........................................................................................

	@Override
	public final boolean isClosable() {

		// true while the local player has not joined a team
		Player player = game.getLocalPlayer();
		// A null local player makes the panel not closable.
		if (player != null && player.getTeamId() == 0) {
			return true;
		}
		return false;
	}

	@Override
	protected final boolean pausesGame() {
		// The game is paused only while the local player has no team.
		return isClosable();
	}

	@Override
	protected final boolean isDismissable() {
		return true;
	}

	@Override
	public final void updateState(long delta, float deltaSec) {
		super.updateState(delta, deltaSec);

		// handle the reload in between updates
		if (needsRefresh) {
			updateScores(Game.current.getStats());
			needsRefresh = false;
		}

		// determine whether or not the join buttons are visible
		setJoinButtonsVisible(false);
	}

	final void setJoinButtonsVisible(boolean mustHide) {

		boolean show = false;
		// Only when the game type has the owner flag can the join buttons appear.
		if (!mustHide && game.getGameType().hasOwnerFlag()) {
			ControllablePlayer local = game.getLocalPlayer();
			// Shown only while the local player has no team.
			show = (local.getTeamId() == 0);
		}

		joinBlueButton.setVisible(show);
		joinRedButton.setVisible(show);
		joinRandomButton.setVisible(show);
	}

	void joinTeam(int teamId) {

		// notify that the local player chose a team
		ControllablePlayer player = game.getLocalPlayer();
		game.notifyHandler(ChangeTeamAction.class, player, teamId);

		// hide this pane now that we have a team
		setJoinButtonsVisible(true);
		// The pending panel is cleared only before the game; at the end of a game it stays.
		if (game.getGameType().getGameState() == GameStateType.GAME_BEFORE) {
			screen2.setPendingPanel(null);
		}
	}

}
