/*
 * Builds and drives the form for hosting a multiplayer server. buildLayout creates the fields from
 * NetSettings, and prepare refills them from the saved MultiplayerSettings each time the screen
 * opens. validateAndSave checks the form and writes it back to both the config and NetSettings,
 * and runServer starts the server controller. dispatchInput then follows the network messages:
 * SERVER_START starts and connects the client, and SERVER_CONNECT sends the player login and opens
 * the lobby. A failed step stops a controller, shows an alert and clears starting.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.config.binding.MultiplayerSettings;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.Games;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.messages.login.PlayerLogin;
import com.brimeno.shoot.network.peer.ClientPeer;
import com.brimeno.shoot.network.peer.ServerPeer;
import com.brimeno.shoot.display.gui.event.Message;

public final class MultiplayerCreateScreen extends NetworkScreen {
	
	private static String screenId = "MULTI_CREATE";
	TextItem serverName;
	ComboBox dedicatedServer;
	protected ComboBox internetGame;
	TextItem netPort;
	TextItem password;
	ComboBox maxPlayersSpinner;
	/**
	 * Set by runServer and cleared by prepare or by a failed start or connect; while it is true,
	 * validateAndSave refuses, so a second run cannot begin.
	 */
	boolean starting;
	private TextWidget note;

	public MultiplayerCreateScreen(BaseMenu baseMenu) {
		super(baseMenu, "MULTI_CREATE");
	}

	@Override
	public void buildLayout(WidgetContainer parent) {
		super.showMessage(parent, "MULTIPLAYER - CREATE");
		
		NetSettings net = NetSettings.getInstance();
		WidgetContainer container = new WidgetContainer(parent);
		RowLayout layout = new RowLayout(RowLayoutType.VERTICAL);
		layout.setSpacing(60);
		container.setLayout(layout);
		container.setAlign(WidgetAlign.CENTER);
		container.setPosition(640, 300);
		
		SettingsPanel panel = new SettingsPanel(container);
		
		serverName = new TextItem(panel, "Server name", net.getServerName());
		serverName.getTextWidget().setMaxLength(32);
		maxPlayersSpinner = createCombo(panel, "Max players", 8, 2, 15, 1);
		
		dedicatedServer = addCheckbox(panel, "Dedicated server", net.isDedicated());
		internetGame = addCheckbox(panel, "Internet game", net.isPublicServer());
		
		internetGame.getDropdown().addClickListener(new InternetToggleListener(this));
		// The internet toggle is disabled, and prepare forces it back to false.
		internetGame.setDisabled(true);
		
		netPort = new TextItem(panel, "Network port", ""+net.getNetPort());
		// Limits the port to six characters matching NUMERIC_PATTERN, the text that
		// validateAndSave later hands to Integer.parseInt.
		netPort.getTextWidget().setMaxLength(6);
		netPort.getTextWidget().setPattern(TextField2.NUMERIC_PATTERN);
		
		password = new TextItem(panel, "Password", "");
		
		note = new TextWidget(container, "Note: if you are behind a router and the specified network port is not forwarded to your machine,\n"
				+ "the game will try to open it for you. In case it's not working, you will need to forward the specified\n"
				+ "network port to your machine for both UDP and TCP protocols manually.");
		
		addButtons();
		addKeyListener(new EscapeToMultiplayerListener(this));
	}

	private void addButtons() {
		addButton("BACK", new GoToMultiplayerListener(this));
		addButton("RUN SERVER", new ConfirmMapListener(this));
	}

	@Override
	public void prepare() {
		super.prepare();
		
		// Clears starting so a screen reopened after an earlier run can be submitted again.
		starting = false;
		MultiplayerSettings conf = GameConfig.getInstance().multiplayer;
		// This writes into the shared config object, so the reset port and empty password are also
		// what the next GameConfig save stores.
		if( !conf.internetRegister ) {
			conf.netPort = 59555;
			conf.password = "";
		}
		netPort.setText(""+conf.netPort);
		// When this is false it overwrites the port with 59555 and clears the password; the
		// password setter below then restores the config value.
		setNetworkFieldsVisible(conf.internetRegister);
		serverName.setText(conf.serverName);
		internetGame.setValue(conf.internetRegister);
		password.setText(conf.password);
		maxPlayersSpinner.setValue(conf.maxPlayers);
		dedicatedServer.setValue(conf.dedicatedServer);
		internetGame.setValue(false);
	}

	/**
	 * Hiding also resets the port text to 59555 and clears the password, so values typed for an
	 * internet game are not saved once their fields are hidden.
	 */
	final void setNetworkFieldsVisible(boolean visible) {
		if( visible ) {
			netPort.getTextWidget().setFocused3(false);
		} else {
			netPort.setText("59555");
			netPort.getTextWidget().setFocused3(true);
			password.setText("");
		}
		netPort.setVisible(visible);
		password.setVisible(visible);
		note.setVisible(visible);
	}

	/**
	 * Returns false without saving while a start is in progress, when the trimmed name is under
	 * three characters, or when the port text is under two characters. Otherwise it stores every
	 * field in MultiplayerSettings, saves the config and mirrors the public flag, name, port and
	 * dedicated flag into NetSettings.
	 */
	boolean validateAndSave() {
		if( starting ) return false;

		if( serverName.getText().trim().length() < 3 ) {
			showAlert("The server name should be at least 5 characters long");
			return false;
		}
		if( netPort.getText().length() < 2 ) {
			showAlert("Please specify a valid network port");
			return false;
		}
		MultiplayerSettings conf = GameConfig.getInstance().multiplayer;
		conf.dedicatedServer = (Boolean)dedicatedServer.getValue();
		conf.internetRegister = (Boolean)internetGame.getValue();
		conf.maxPlayers = (Integer)maxPlayersSpinner.getValue();
		// The port field holds only digits, so for example "59555" parses to 59555.
		conf.netPort = Integer.parseInt(netPort.getText());
		conf.password = password.getText().trim();
		conf.serverName = serverName.getText().trim();
		GameConfig.getInstance().save();

		// Password and max players are not copied here; runServer reads them from the config
		// instead.
		NetSettings set = NetSettings.getInstance();
		set.setPublicServer(conf.internetRegister);
		set.setServerName(conf.serverName);
		set.setNetPort(conf.netPort);
		set.setDedicated(conf.dedicatedServer);

		return true;
	}

	/**
	 * Expects validateAndSave to have stored the settings first. It creates the server game with
	 * the configured max players and password, sets starting, and starts the server controller;
	 * dispatchInput handles the later SERVER_START and SERVER_CONNECT messages.
	 */
	void runServer() {
		MultiplayerSettings conf = GameConfig.getInstance().multiplayer;
		ServerGame2 serv = (ServerGame2) Game.create(Games.MULTIPLAYER_SERVER);
		serv.setMaxPlayers(conf.maxPlayers);
		serv.setPassword(conf.password);
		this.starting = true;
		network.getServerController().start();
	}

	@Override
	public void dispatchInput(Message msg) {
		// Base handling runs first for every message, before the ids below are checked.
		super.dispatchInput(msg);
		if( msg.id.equals("SERVER_CONNECT") ) {
			ClientPeer serv = (ClientPeer)msg.data;
			// A peer that is not ready means the step failed, and its name is shown as the alert
			// text.
			if( !serv.ready ) {
				network.getServerController().stop();
				showAlert(serv.name);
				starting = false;
			} else {
				LoginModel model = GameSession.getLogin();
				PlayerLogin login = new PlayerLogin();
				login.playerInfo.pseudo = model.getPseudo();
				login.playerInfo.accountType = model.getAccountType();
				login.playerInfo.accountId = model.getAccountId();
				login.playerInfo.accountExternalId = model.getAccountExternalId();
				login.spectator = NetSettings.getInstance().isSpectator();
				login.password = password.getText();
				network.getClientController().send(login);
				// The lobby opens right after the login is sent, without waiting for a reply here.
				screen.showScreen("MULTI_LOBBY");
			}
		} else if( msg.id.equals("SERVER_START") ) {
			ServerPeer serv = (ServerPeer)msg.data;
			if( !serv.ready ) {
				network.getClientController().stop();
				showAlert(serv.name);
				starting = false;
			} else {
				NetSettings set = NetSettings.getInstance();
				// A dedicated server makes the local client join as a spectator; this flag is read
				// later when the PlayerLogin is built.
				set.setSpectator(set.isDedicated());
				network.getClientController().start();
				// The id passed here matches the SERVER_CONNECT branch above, which completes the
				// login.
				network.getClientController().connect("SERVER_CONNECT");
			}
		} else if( msg.id.equals("SERVER_MESSAGE") ) {
			ServerPeer serv = (ServerPeer)msg.data;
			// Server-side text is added to the world's message list.
			GameSession.getWorld().addMessage(serv.name);
		}
	}

}
