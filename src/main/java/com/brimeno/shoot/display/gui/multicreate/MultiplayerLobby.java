/*
 * Multiplayer lobby dialog shared by the hosting server and joined clients. buildLayout creates
 * the player list, map list, settings dropdowns and chat once, and prepare then fetches the
 * current MultiplayerGame and either unlocks the admin controls or hides and locks them, depending
 * on whether this side is the server. Setting listeners write into the game model and call
 * sendUpdate to broadcast a GameStateUpdate, while incoming messages go through dispatchInput and
 * refreshSettings, which copy the model back into the widgets. The game field is set only in
 * prepare, so every refresh or update needs prepare to have run first.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.dialog.ComboItems;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.BackgroundLabel;
import com.brimeno.shoot.display.gui.widgets.ComboBox;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ChatWidget;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.MapItem;
import com.brimeno.shoot.display.gui.widgets.labeled.PlayerList;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;
import com.brimeno.shoot.model.creature.player.Player;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.MultiplayerGame;
import com.brimeno.shoot.model.game.games.ServerGame;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.model.map.MapInfo;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.game.ChatMessage;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;
import com.brimeno.shoot.network.messages.player.PlayerUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Package listeners reach into this dialog through its package-visible fields and methods, such as
 * screen, backScreen, game, livesCombo, sendUpdate and confirmAndLeave.
 */
public class MultiplayerLobby extends DialogPanelBase {
	/**
	 * Screen name handed to the base dialog by the constructor.
	 */
	private static String stateName = "MULTI_LOBBY";
	/**
	 * Shared layout numbers; for example the add-bot button sits at y 200 + 525 + 5 = 730,
	 * directly under the player list.
	 */
	private static final int listTop = 200;
	private static final int margin = 20;
	private static final int gap = 5;
	private static final int listWidth = 300;
	private static final int rowHeight = 34;
	private static final int comboWidth = 350;
	private static final int listHeight = 525;

	private PlayerList playerList;
	private ItemList mapList;
	private ChatWidget chatLog;
	protected TextField2 chatInput;
	private TextWidget chatButton;
	private BackgroundLabel startButton;
	private BackgroundLabel stopButton;
	private FadeButton addBotButton;
	private FadeButton chooseMapsButton;

	protected ComboBox gameTypeCombo;
	GameMode gameMode;
	protected ComboBox maxPlayersCombo;
	protected ComboBox scoreLimitCombo;
	protected ComboBox timeLimitCombo;
	protected ComboBox friendlyFireCombo;
	protected ComboBox livesCombo;
	protected ComboBox botLevelCombo;

	private TextWidget unusedButton;

	/**
	 * Model that every widget mirrors; it is null until prepare assigns it, so listeners and
	 * refreshes must not run before that.
	 */
	protected MultiplayerGame game;

	/**
	 * Only hands the parent menu and screen name to the base dialog; no widgets exist until
	 * buildLayout runs.
	 */
	public MultiplayerLobby(BaseMenu parent) {
		super(parent, stateName);
	}

	/**
	 * Builds all lobby widgets at fixed positions.
	 */
	@Override
	public final void buildLayout(WidgetContainer container) {
		super.showMessage(container, "MULTIPLAYER - LOBBY");

		/*
		 * 1. Build left panel (players list and bot control)
		 */
		this.createPlayerPanel(container);

		/*
		 * 2. Build right panel (map list and control)
		 */
		this.createMapPanel(container);

		/*
		 * 3. build central panel (settings)
		 */
		int centralWidth = 630;
		// Settings start 39 below the top of the side lists, at y 239, and x 325 sits just right
		// of the player list, which ends at 20 + 300 = 320.
		int yCursor = listTop + 39;
		int xCursor = 325;

		// The cast on the next line assumes the panel uses a RowLayout; labels take 280 and
		// dropdowns 350, which together fill the 630 central width.
		SettingsPanel settingPanel = new SettingsPanel(container);
		((RowLayout) settingPanel.getLayout()).setPaddingAll(0);
		settingPanel.setPosition(xCursor, yCursor);
		settingPanel.setMaxSize(centralWidth, 0);
		settingPanel.setLabelWidth(280);
		settingPanel.setItemWidth(350);

		// select only 3 game modes
		List allowedMapTypes = GameMode.getPublicModes();
		// Keeps the three modes in the order getPublicModes returns them; any of the three that is
		// not public gets no item.
		List l = new ArrayList();
		for (int i = 0; i < allowedMapTypes.size(); i++) {
			GameMode gameMode = (GameMode) allowedMapTypes.get(i);
			if (gameMode == GameMode.DEATHMATCH || gameMode == GameMode.TEAM_DEATHMATCH || gameMode == GameMode.CTF) {
				l.add(new ComboItem(gameMode.getLabel(), gameMode));
			}
		}
		// Copies the untyped list into the array the dropdown needs; if none of the three modes is
		// public, the array is empty.
		ComboItem[] gameTypeItems = new ComboItem[l.size()];
		l.toArray(gameTypeItems);

		// Each settings row wraps a dropdown, and the field keeps that dropdown, whose parent
		// refreshSettings later shows or hides; Deathmatch is only the initial value until
		// refreshSettings reads the game.
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox gameTypeLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "GAME TYPE", gameTypeItems, GameMode.DEATHMATCH);
		this.gameTypeCombo = gameTypeLabel.getDropdown();
		this.gameTypeCombo.setMaxSize(comboWidth, rowHeight);
		this.gameTypeCombo.addClickListener(new GameModeListener(this));

		final int MIN = 1;
		final int MAX = 15;
		final int STEP = 2;
		ComboItem[] maxPlayerItems = MenuScreen.createItems(2, 15, 1, false);
		// Eight is the starting choice until refreshSettings copies the game's maximum player
		// count in.
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox maxPlayersLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "MAX PLAYERS", maxPlayerItems, 8);
		this.maxPlayersCombo = maxPlayersLabel.getDropdown();
		this.maxPlayersCombo.setMaxSize(comboWidth, rowHeight);
		this.maxPlayersCombo.addClickListener(new MaxPlayersListener(this));

		// score limit
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox scoreLimitLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "SCORE LIMIT", ComboItems.countItems(), 10);
		this.scoreLimitCombo = scoreLimitLabel.getDropdown();
		this.scoreLimitCombo.setMaxSize(comboWidth, rowHeight);

		this.scoreLimitCombo.addClickListener(new SlotCountListener(this));

		// time limit
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox timeLimitLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "TIME LIMIT (min.)", ComboItems.timeLimitItems(), 0);
		this.timeLimitCombo = timeLimitLabel.getDropdown();
		this.timeLimitCombo.setMaxSize(comboWidth, rowHeight);
		this.timeLimitCombo.addClickListener(new TimeLimitListener(this));

		// friendly fire
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox friendlyFireLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "FRIENDLY FIRE", ComboItems.yesNoItems(), Boolean.TRUE);
		// This row is shown only for team games, as decided in refreshSettings.
		this.friendlyFireCombo = friendlyFireLabel.getDropdown();
		this.friendlyFireCombo.setMaxSize(comboWidth, rowHeight);
		this.friendlyFireCombo.addClickListener(new RuleFlagListener(this));

		// lives
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox livesLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "NUMBER OF LIVES", ComboItems.smallCountItems(), 1);
		// The lives row starts at 1 and is shown only when the current mode supports a life count.
		this.livesCombo = livesLabel.getDropdown();
		this.livesCombo.setMaxSize(comboWidth, rowHeight);
		this.livesCombo.addClickListener(new LivesChangeListener(this));

		// Packing here measures all six rows above, so yCursor skips their height.
		settingPanel.pack();
		yCursor += settingPanel.getSize().y;

		yCursor += gap;
		// The chat area begins 5 below the packed settings rows and uses the same x and width as
		// the settings.
		this.createChatPanel(container, centralWidth, yCursor, xCursor);

		/*
		 * 4. Server control
		 */
		this.createServerButtons();

		/*
		 * 5. key listeners
		 */
		addKeyListener(new EscapeKeyListener(this));
	}

	/**
	 * Left column: the player list runs from y 200 to 725, the add-bot button sits at 730 and the
	 * bot level dropdown at 200 + 525 + 10 + 34 = 769.
	 */
	private void createPlayerPanel(WidgetContainer container) {
		this.playerList = new PlayerList(container, "PLAYERS");
		this.playerList.getTitleWidget().setMaxSize(0, rowHeight);
		this.playerList.setMaxSize(listWidth, listHeight);
		this.playerList.setPosition(margin, listTop);

		this.addBotButton = new Label2(container, "ADD BOT");
		this.addBotButton.setMaxSize(listWidth, rowHeight);
		this.addBotButton.setPosition(margin, listTop + listHeight + gap);
		this.addBotButton.addClickListener(new AddBotListener(this));

		// Preselects BotLevel.MEDIUM; no click listener is attached to this dropdown.
		this.botLevelCombo = new ComboBox(container, BotLevel.getBotLevelComboItems(), BotLevel.MEDIUM);
		this.botLevelCombo.setMaxSize(listWidth, rowHeight);
		this.botLevelCombo.setPosition(margin, listTop + listHeight + gap * 2 + rowHeight);
	}

	/**
	 * Right column at x 960 with the same top and size as the player list; the button copies the
	 * list's x, so the two stay aligned if the list moves.
	 */
	private void createMapPanel(WidgetContainer container) {
		this.mapList = new ItemList(container, "MAP SELECTION");
		this.mapList.getTitleWidget().setMaxSize(0, rowHeight);
		this.mapList.setMaxSize(listWidth, listHeight);
		this.mapList.setPosition(960, listTop);

		this.chooseMapsButton = new Label2(container, "CHOOSE MAPS");
		this.chooseMapsButton.setMaxSize(listWidth, rowHeight);
		this.chooseMapsButton.setPosition(this.mapList.getLocalPosition().x, listTop + listHeight + gap);
		this.chooseMapsButton.addClickListener(new ChooseMapsListener(this));
	}

	/**
	 * Stacks a 330-tall chat log and a single row holding the CHAT label and the input 335 below
	 * the log's top, leaving a gap of 5. The input starts after the label's packed width plus 5
	 * and takes the rest of centralWidth; for example a 60-wide label leaves 630 - 65 = 565.
	 */
	private void createChatPanel(WidgetContainer container, int centralWidth, int yCursor, int xCursor) {
		this.chatLog = new ChatWidget(container);
		this.chatLog.setMaxSize(centralWidth, 330);
		this.chatLog.setPosition(xCursor, yCursor);
		// Only this local copy moves; the caller's cursor is unchanged.
		yCursor += 335;

		this.chatButton = new TextWidget(container, "CHAT");
		this.chatButton.setPosition(xCursor, yCursor);
		// The label is packed before its size is read, so the input's offset follows the label's
		// text width.
		this.chatButton.pack();
		int usernameWidth = this.chatButton.getSize().x + 5;

		this.chatInput = new TextField2(container, "");
		this.chatInput.setPosition(xCursor + usernameWidth, yCursor);

		this.chatInput.setMaxSize(centralWidth - usernameWidth, rowHeight);
		this.chatInput.setFont(GameEngine.getAssets().getFont("FONT_CHAT"));
		this.chatInput.getRowLayout().setPaddingAll(5);
		this.chatInput.setPattern(Pattern.compile("."));
		this.chatInput.addKeyListener(new ChatKeyListener(this));
	}

	/**
	 * Event triggered when selected game mode changed. Update game object and
	 * broadcast changes to all clients
	 */
	void onGameTypeChanged(GameMode previousType, GameMode newType) {

		// The dropdown is set directly, then the model switches type; previousType must not be
		// null, because its map type is read next.
		this.gameTypeCombo.setValue(newType);
		this.game.switchGameType(newType);
		// Maps are cleared only when the map type differs, so moving between two modes that share
		// a map type keeps the chosen maps.
		if (!previousType.getMapType().equals(newType.getMapType())) {
			this.game.clearMaps();
		}
		// refreshSettings reloads all widgets and row visibility for the new type, and sendUpdate
		// then broadcasts the same model state to clients.
		this.refreshSettings();
		this.sendUpdate();
	}

	/**
	 * This builds the same settings and chat layout as buildLayout. It is not called from this
	 * class.
	 */
	private void createSettingsPanel(WidgetContainer container) {
		/*
		 * 3. build central panel (settings)
		 */
		int centralWidth = 630;
		int yCursor = listTop + 39;
		int xCursor = 325;

		SettingsPanel settingPanel = new SettingsPanel(container);
		((RowLayout) settingPanel.getLayout()).setPaddingAll(0);
		settingPanel.setPosition(xCursor, yCursor);
		settingPanel.setMaxSize(centralWidth, 0);
		settingPanel.setLabelWidth(280);
		settingPanel.setItemWidth(350);

		// select only 3 game modes
		List allowedMapTypes = GameMode.getPublicModes();
		List l = new ArrayList();
		for (int i = 0; i < allowedMapTypes.size(); i++) {
			GameMode gameMode = (GameMode) allowedMapTypes.get(i);
			if (gameMode == GameMode.DEATHMATCH || gameMode == GameMode.TEAM_DEATHMATCH || gameMode == GameMode.CTF) {
				l.add(new ComboItem(gameMode.getLabel(), gameMode));
			}
		}
		ComboItem[] gameTypeItems = new ComboItem[l.size()];
		l.toArray(gameTypeItems);

		com.brimeno.shoot.display.gui.widgets.settings.ComboBox gameTypeLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "GAME TYPE", gameTypeItems, GameMode.DEATHMATCH);
		this.gameTypeCombo = gameTypeLabel.getDropdown();
		this.gameTypeCombo.setMaxSize(comboWidth, rowHeight);
		this.gameTypeCombo.addClickListener(new GameModeListener(this));

		final int MIN = 1;
		final int MAX = 15;
		final int STEP = 2;
		ComboItem[] maxPlayerItems = MenuScreen.createItems(2, 15, 1, false);
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox maxPlayersLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "MAX PLAYERS", maxPlayerItems, 8);
		this.maxPlayersCombo = maxPlayersLabel.getDropdown();
		this.maxPlayersCombo.setMaxSize(comboWidth, rowHeight);
		this.maxPlayersCombo.addClickListener(new MaxPlayersListener(this));

		// score limit
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox scoreLimitLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "SCORE LIMIT", ComboItems.countItems(), 10);
		this.scoreLimitCombo = scoreLimitLabel.getDropdown();
		this.scoreLimitCombo.setMaxSize(comboWidth, rowHeight);

		this.scoreLimitCombo.addClickListener(new SlotCountListener(this));

		// time limit
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox timeLimitLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "TIME LIMIT (min.)", ComboItems.timeLimitItems(), 0);
		this.timeLimitCombo = timeLimitLabel.getDropdown();
		this.timeLimitCombo.setMaxSize(comboWidth, rowHeight);
		this.timeLimitCombo.addClickListener(new TimeLimitListener(this));

		// friendly fire
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox friendlyFireLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "FRIENDLY FIRE", ComboItems.yesNoItems(), Boolean.TRUE);
		this.friendlyFireCombo = friendlyFireLabel.getDropdown();
		this.friendlyFireCombo.setMaxSize(comboWidth, rowHeight);
		this.friendlyFireCombo.addClickListener(new RuleFlagListener(this));

		// lives
		com.brimeno.shoot.display.gui.widgets.settings.ComboBox livesLabel = new com.brimeno.shoot.display.gui.widgets.settings.ComboBox(settingPanel, "NUMBER OF LIVES", ComboItems.smallCountItems(), 1);
		this.livesCombo = livesLabel.getDropdown();
		this.livesCombo.setMaxSize(comboWidth, rowHeight);
		this.livesCombo.addClickListener(new LivesChangeListener(this));

		settingPanel.pack();
		yCursor += settingPanel.getSize().y;

		yCursor += gap;
		this.createChatPanel(container, centralWidth, yCursor, xCursor);
	}

	private void createServerButtons() {
		// prepare later overwrites this button's text with STOP SERVER or LEAVE SERVER to match
		// the role.
		this.stopButton = this.addButton("STOP SERVER", new StopServerListener(this));
		this.startButton = this.addButton("START GAME", new StartGameListener(this));
	}

	/**
	 * Starts the game if at least one map is selected, otherwise shows an
	 * alert.
	 */
	void startGame() {
		// The map check uses the lobby's game model, while the restart is done on the ServerGame2
		// singleton; with an empty list nothing restarts.
		List maps = this.game.getMaps();
		if (maps.size() > 0) {
			ServerGame2 serverGame = ServerGame2.getInstance();
			serverGame.restartGame();
		} else {
			super.showAlert("You need to select at least one map to start the game");
		}
	}

	@Override
	public final void prepare() {
		// Base preparation runs before the game is fetched; the fetch must come before the
		// branches below, since refreshSettings reads it.
		super.prepare();
		// Fetched again each time the lobby is prepared, so a new session's model replaces the old
		// one.
		this.game = MultiplayerGame.getMultiplayerGame();

		NetSettings netSettings = NetSettings.getInstance();
		// The server branch shows the bot, map and start controls, unlocks all six settings
		// dropdowns and returns to the create screen; the client branch hides those controls,
		// locks the settings and returns to the internet join screen.
		if (netSettings.isServer()) {
			this.stopButton.setText("STOP SERVER");
			super.setBackScreen("MULTI_CREATE");
			this.botLevelCombo.setVisible(true);
			this.addBotButton.setVisible(true);
			this.chooseMapsButton.setVisible(true);
			this.startButton.setVisible(true);

			// the server admin can edit the settings
			this.gameTypeCombo.setReadOnly(false);
			this.maxPlayersCombo.setReadOnly(false);
			this.scoreLimitCombo.setReadOnly(false);
			this.timeLimitCombo.setReadOnly(false);
			this.friendlyFireCombo.setReadOnly(false);
			this.livesCombo.setReadOnly(false);
		} else {
			this.stopButton.setText("LEAVE SERVER");
			super.setBackScreen("MULTI_JOIN_INTERNET");
			// bots only if admin
			this.botLevelCombo.setVisible(false);
			this.addBotButton.setVisible(false);
			// game settings from admin
			this.chooseMapsButton.setVisible(false);
			this.startButton.setVisible(false);

			// settings are read-only for clients
			this.gameTypeCombo.setReadOnly(true);
			this.maxPlayersCombo.setReadOnly(true);
			this.scoreLimitCombo.setReadOnly(true);
			this.timeLimitCombo.setReadOnly(true);
			this.friendlyFireCombo.setReadOnly(true);
			this.livesCombo.setReadOnly(true);
		}

		// clear chat log
		this.chatLog.clear();
		// Spectators still see the chat log, but get no CHAT label or input.
		if (netSettings.isSpectator()) {
			// readonly chat
			this.chatButton.setVisible(false);
			this.chatInput.setVisible(false);
		} else {
			this.chatButton.setVisible(true);
			this.chatInput.setVisible(true);
		}
		// Copies the freshly fetched game into the lists and dropdowns and applies row visibility
		// before the lobby is shown.
		this.refreshSettings();

		// super.prepare runs a second time here, after the widgets are configured.
		super.prepare();
	}

	/**
	 * Leave current multiplayer session (and game session)
	 */
	void confirmAndLeave() {
		// Clients always confirm; a server asks only when at least one other human is present, so
		// a host alone with bots leaves at once.
		boolean needsConfirm = true;
		String message = "Are you sure you want to leave this server ?";
		NetSettings netSettings = NetSettings.getInstance();
		if (netSettings.isServer()) {
			message = "Are you sure you want to shutdown this server ?";

			int nbPlayers = this.countOtherPlayers();
			needsConfirm = nbPlayers > 0;
		}

		if (needsConfirm) {
			this.showConfirm(message, new LeaveConfirmListener(this));
		} else {
			// Same steps as LeaveConfirmListener.onConfirm, run directly when no confirmation is
			// needed: destroy the game, then show backScreen or MULTIPLAYER when backScreen is
			// null.
			Game.destroyInstance();
			String parent = this.backScreen == null ? "MULTIPLAYER" : this.backScreen;
			super.screen.showScreen(parent);
		}

	}

	/**
	 * Counts the human players other than the local one; for example a local host, two bots and
	 * one joined client give 1.
	 */
	private int countOtherPlayers() {
		int nbPlayers = 0;
		List players = this.game.getPlayers();
		for (int i = 0; i < players.size(); i++) {
			Player player = (Player) players.get(i);
			// The local player is matched by reference, not by equality.
			if (!player.isBot() && player != this.game.getLocalPlayer()) {
				nbPlayers++;
			}
		}
		return nbPlayers;
	}

	/**
	 * Handle messages from menu widgets
	 */
	@Override
	public final void dispatchInput(Message message) {
		// Base handling runs first for every message; the id then picks at most one action, and
		// unknown ids do nothing more.
		super.dispatchInput(message);
		// The id is compared with equals, so a message must carry a non-null id.
		if (message.id.equals("CHAT_MESSAGE")) {
			ChatMessage msg = (ChatMessage) message.data;
			this.chatLog.addChatMessage(msg);
		} else if (message.id.equals("PLAYER_UPDATE")) {
			this.refreshSettings();
		} else if (message.id.equals("GAME_UPDATE")) {

			this.refreshSettings();
		} else if (message.id.equals("PLAYER_CHANGE_TEAM")) {
			Player player = (Player) message.data;
			// Flips between teams 1 and 2: team 1 gives 1 % 2 + 1 = 2 and team 2 gives 0 + 1 = 1;
			// any other id lands on 1 or 2, for example 0 becomes 1.
			player.setTeamId(player.getTeamId() % 2 + 1);
			// if we are the server, broadcast changes
			NetSettings netSettings = NetSettings.getInstance();
			// The server broadcasts the whole game state, while a client sends only this player's
			// record to the server.
			if (netSettings.isServer()) {
				this.sendUpdate();
			} else {
				// send the change to the server
				PlayerUpdate msg = new PlayerUpdate();
				msg.player = player.toNetPlayer(false, true);
				GameSession.getNetwork().getClientController().send(msg);
			}
			// update display
			this.refreshPlayerList();
		} else if (message.id.equals("PLAYER_KICK")) {
			// kick specified player
			Player player = (Player) message.data;
			// The kick goes through the ServerGame singleton; no list refresh or broadcast happens
			// here.
			ServerGame.getInstance().logoutPlayer(player);
		} else if (message.id.equals("MAP_DELETE")) {
			// a map was removed from the list
			MapItem mapItem = (MapItem) message.data;
			// The map is removed on the ServerGame singleton; the list is then rebuilt from the
			// lobby's game and the new state is broadcast.
			ServerGame.getInstance().removeMap(mapItem.getMapInfo());
			this.refreshMapList();
			this.sendUpdate();
		}
	}

	/**
	 * Publish a new GameStateUpdate to all clients
	 */
	protected final void sendUpdate() {
		// Packs the whole game model into one message and broadcasts it through the server
		// controller; the team-change branch checks isServer before calling this, and prepare
		// locks the settings dropdowns for clients.
		GameStateUpdate msg = new GameStateUpdate(this.game);
		GameSession.getNetwork().getServerController().broadcast(msg, true);
	}

	/**
	 * Set settings values and current player list based on current game
	 * attributes
	 */
	final void refreshSettings() {
		// Both lists are rebuilt first, then each dropdown is set from the model, with score, time
		// and lives read from the game type.
		this.refreshMapList();
		this.refreshPlayerList();
		// update other widgets
		this.gameTypeCombo.setValue(this.game.getGameType().getGameMode());
		this.maxPlayersCombo.setValue(this.game.getMaxPlayers());
		this.scoreLimitCombo.setValue(this.game.getGameType().getScoreLimit());
		this.timeLimitCombo.setValue(this.game.getGameType().getTimeLimit());
		this.friendlyFireCombo.setValue(this.game.isFriendlyFire());
		this.livesCombo.setValue(this.game.getGameType().getNbLives());

		// A row is shown only when the current mode supports its setting, and friendly fire only
		// for team games; hiding the parent hides the label and the dropdown together.
		this.scoreLimitCombo.getParent().setShown(this.game.getGameType().getGameMode().isSupportsScoreLimit());
		this.timeLimitCombo.getParent().setShown(this.game.getGameType().getGameMode().isSupportsTimeLimit());
		this.livesCombo.getParent().setShown(this.game.getGameType().getGameMode().isSupportsNbLives());
		this.friendlyFireCombo.getParent().setShown(this.game.getGameType().isTeamGame());
	}

	private void refreshMapList() {
		// Clearing first makes repeated calls rebuild the list instead of appending to it; an
		// empty map list leaves it empty.
		this.mapList.clear();

		// one item per selected map
		List maps = this.game.getMaps();
		for (int j = 0; j < maps.size(); j++) {
			MapInfo opt = (MapInfo) maps.get(j);
			MapItem item = new MapItem(this.mapList, opt);
			item.disable(false);
		}
		this.screen.refresh(true);
	}

	protected final void refreshPlayerList() {
		// Only the server populates the list with the admin flag set.
		boolean isAdmin = NetSettings.getInstance().isServer();
		this.playerList.populate(this.game, isAdmin, false);
	}

	@Override
	protected final boolean isDismissable() {
		// Always false; leaving the lobby goes through confirmAndLeave instead.
		return false;
	}

	@Override
	public final boolean handleMessage(EntityMessage msg) {
		// For type 158 the extra info is cast to String and shown as an alert; every message, that
		// one included, is then passed to the base handler.
		switch (msg.type) {
		case 158:
			String message = (String) msg.extraInfo;
			showAlert(message);
		}

		return super.handleMessage(msg);
	}
}
