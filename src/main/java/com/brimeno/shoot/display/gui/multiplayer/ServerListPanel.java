/*
 * Multiplayer server browser: it discovers servers, shows those passing the current filter sorted
 * by ping, lists the players of the focused server and connects to the chosen one. startSearch
 * clears the lists, shows a searching entry and sends a discover command through the subclass's
 * sendCommand. Discovery and update messages arriving in dispatchInput then feed
 * refreshServerList, which stores the full list and rebuilds the displayed one. Selection lives in
 * selectedServer plus ipAddress and netPort, set by setSelectedServer and cleared by
 * clearSelection. joinServer asks a password when needed before connect builds the connection.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.dialog.PasswordPopup;
import com.brimeno.shoot.display.gui.widgets.FadeButton;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.labeled.ItemList;
import com.brimeno.shoot.display.gui.widgets.labeled.ListItem;
import com.brimeno.shoot.display.gui.widgets.labeled.ServerItem;
import com.brimeno.shoot.display.gui.widgets.labeled.ServerPlayerItem;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.network.model.ServerDescription;
import com.brimeno.shoot.network.model.ServerPlayer;
import com.brimeno.shoot.network.peer.ClientPeer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ServerListPanel extends ConnectPanel {
	/**
	 * Width budget shared by the header, server list and pseudo field.
	 */
	private static final int LIST_WIDTH = 1000;
	private static final int LABEL_WIDTH = 190;
	private static final int PANEL_Y = 200;

	private NetSettings networkClient;

	ItemList serverList;
	private ItemList playerList;
	private WidgetContainer pseudoRow;
	private TextField2 pseudoField;
	protected Label2 filterButton;
	protected FadeButton refreshButton;

	/**
	 * Address and port of the selected server, copied by setSelectedServer and handed to connect
	 * as host and port string.
	 */
	private String ipAddress;
	private int netPort;
	/**
	 * Every server from the last discovery or update message, unfiltered; refreshServerList
	 * filters and sorts a copy, so a filter change can run again without a new search.
	 */
	private List allServers = new ArrayList();
	protected ServerDescription selectedServer;
	/**
	 * Time and item of the last click on a server row, read by ServerSelectListener to detect a
	 * second click on the same server.
	 */
	protected long lastSelectTime;
	protected ServerDescription lastSelected;
	ServerFilter filter = new ServerFilter();
	/**
	 * Timer value when the last search was sent; isSearchTimedOut measures the refresh window from
	 * it.
	 */
	private long searchStartTime;

	public ServerListPanel(BaseMenu baseMenu, String name) {
		super(baseMenu, name);
		NetSettings.getInstance();
	}

	@Override
	public void buildLayout(WidgetContainer root) {
		super.buildLayout(root);

		// centered vertical container
		root = new WidgetContainer(root);
		RowLayout verticalLayout = new RowLayout(RowLayoutType.VERTICAL);
		verticalLayout.setPadding(0, 5);
		verticalLayout.setSpacing(5);
		verticalLayout.enableStretch(true);
		{
			root.setPosition(640, PANEL_Y);
			root.setAlign(WidgetAlign.CENTER);
			root.setLayout(verticalLayout);
			// A width cap of 1000 + 260 = 1260 fits the 1000-wide server list, 5 of spacing and
			// the 255-wide side column beside it.
			root.setMaxSize(LIST_WIDTH + 260, 0);
		}

		// add label header row
		addHeaderRow(root);

		// add server list main area
		buildServerList(root);

		// add the pseudo display row
		buildPseudoRow(root);

		// add the bottom buttons
		addFooterButtons();

		// add esc listener
		addKeyListener(new EscapeKeyListener(this));
	}

	private static void addHeaderRow(WidgetContainer root) {
		WidgetContainer headerRow = new WidgetContainer(root);
		RowLayout headerLayout = new RowLayout(RowLayoutType.HORIZONTAL);
		headerRow.setLayout(headerLayout);
		headerLayout.setSpacing(5);
		TextWidget name = new TextWidget(headerRow, "SERVER NAME");
		// 1000 - 630 = 370 pixels for the server name column.
		name.setMaxSize(LIST_WIDTH - 630, 0);
		name = new TextWidget(headerRow, "PLAYERS");
		name.setMaxSize(130, 0);
		name = new TextWidget(headerRow, "GAME TYPE");
		name.setMaxSize(210, 0);
		name = new TextWidget(headerRow, "MAP");
		name.setMaxSize(210, 0);
		name = new TextWidget(headerRow, "PING");
		name.setMaxSize(60, 0);
		name = new TextWidget(headerRow, " PLAYERS");
		name.setMaxSize(60, 0);
	}

	private void buildServerList(WidgetContainer root) {
		WidgetContainer horizontal = new WidgetContainer(root);
		horizontal.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setSpacing(5));

		// ServerListWidget keeps the player column in step with the focused or selected server
		// row.
		serverList = new ServerListWidget(this, horizontal);
		serverList.setMaxSize(LIST_WIDTH, 533);
		serverList.addClickListener(new ServerSelectListener(this));

		WidgetContainer vertical = new WidgetContainer(horizontal);
		vertical.setLayout(new RowLayout(RowLayoutType.VERTICAL).setSpacing(5));

		playerList = new ItemList(vertical);
		playerList.setMaxSize(255, 459);
		playerList.getContainer().getLayout().setSpacing(0);

		filterButton = new Label2(vertical, "FILTER");
		filterButton.setMaxSize(255, 0);
		filterButton.getLayout().setPaddingAll(0);
		filterButton.addClickListener(new FilterButtonListener(this));

		refreshButton = new Label2(vertical, "REFRESH");
		refreshButton.setMaxSize(255, 0);
		refreshButton.getLayout().setPaddingAll(0);
		refreshButton.addClickListener(new RefreshButtonListener(this));
	}

	/**
	 * Dereferences the description, so callers pass a non-null one; address and port are copied
	 * for connect.
	 */
	void setSelectedServer(ServerDescription serverDescription) {
		selectedServer = serverDescription;
		ipAddress = serverDescription.ipAddress;
		netPort = serverDescription.netPort;
	}

	@Override
	public void updateState(long elapsedTime, float factor) {
		super.updateState(elapsedTime, factor);

		// Within the search window the refresh button is disabled and dimmed to 0.25 opacity;
		// after it, it is re-enabled at 0.5. Each branch checks the current state first, so the
		// widget is touched only on a transition.
		if (isSearchTimedOut(elapsedTime) == false) {
			if (refreshButton.isDisabled() == false) {
				refreshButton.setDisabled(true);
				refreshButton.setRestOpacity(.25f);
			}
		}
		else {
			if (refreshButton.isDisabled() == true) {
				refreshButton.setDisabled(false);
				refreshButton.setRestOpacity(.5f);
			}
		}
	}

	private boolean isSearchTimedOut(long elapsedTime) {
		// Timed out once more than 5000000000 timer units have passed since searchStartTime; for
		// example, a search started at 1000 times out after 5000001000.
		if (elapsedTime - searchStartTime > 5000000000l) {
			return true;
		}
		return false;
	}

	void refreshPlayerList() {
		// The focused row may be a status entry with no players, in which case the player list
		// ends up empty.
		ListItem item = serverList.getFocusedItem();
		if (item != null) {
			populatePlayerList(((ServerItem) item).getServerDescription());
		}
		else {
			populatePlayerList((ServerDescription) null);
		}
	}

	void populatePlayerList(ServerDescription serverDescription) {
		playerList.clear();

		// A null description or player array leaves the list cleared, which is how status entries
		// and deselection show no players.
		if (serverDescription != null && serverDescription.players != null) {
			for (int i = 0; i < serverDescription.players.length; i++) {
				new ServerPlayerItem(playerList,
						serverDescription.players[i]);
			}
		}
	}

	private void buildPseudoRow(WidgetContainer root) {
		WidgetContainer pseudoRowWidget = new WidgetContainer(root);
		pseudoRowWidget.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setSpacing(5));

		pseudoRow = new WidgetContainer(pseudoRowWidget);
		pseudoRow.setLayout(new RowLayout(RowLayoutType.HORIZONTAL).setSpacing(5));

		TextWidget label = new TextWidget(pseudoRow, "PSEUDO");
		label.setMaxSize(LABEL_WIDTH, 0);
		pseudoField = new TextField2(pseudoRow, "");
		// 1000 - 190 - 20 - 510 = 280 pixels for the pseudo field, which holds at most 32
		// characters.
		pseudoField.setMaxSize(LIST_WIDTH - LABEL_WIDTH - 20 - 510, 0);
		pseudoField.setMaxLength(32);
	}

	private void addFooterButtons() {
		addButton("BACK", new BackButtonListener(this));
		addButton("SPECTATE", new SpectateButtonListener(this));
		addButton("JOIN", new JoinButtonListener(this));
	}

	/*
	 * Ask for an optional password and join the currently selected server, as a player or as a spectator.
	 */
	protected final void joinServer(boolean spectate) {
		boolean spectateCopy = spectate;
		if (selectedServer != null) {
			// ask password
			if (selectedServer.needPassword) {
				// The popup is reset so a previous entry is not reused; connecting waits until
				// PasswordResultCallback receives the submit.
				PasswordPopup passwordPopup = (PasswordPopup) screen.showPanel("PASSWORD_POPUP",
						PanelLayerType.FRONT);

				// reset dialog
				passwordPopup.reset();
				passwordPopup.setSubmitListener(new PasswordResultCallback(this, spectateCopy));
			}
			else {
				// Servers without a password connect right away with an empty password.
				connect("", spectateCopy);
			}
		}
		else {
			showAlert("Please select a server");
		}
	}

	protected final void connect(String password, boolean spectator) {
		// The typed pseudo counts only for users not logged in; a logged-in session connects with
		// its account pseudo, and updatePseudoDisplay hides the row in that case.
		String pseudo = pseudoField.getText();

		if (GameSession.getLogin().isLoggedIn()) {
			pseudo = GameSession.getLogin().getPseudo();
		}

		connect(ipAddress, String.valueOf(netPort), spectator, pseudo, password);
	}

	private void clearSelection() {
		// Drops the selection and sets the shared NetSettings port to 59555.
		selectedServer = null;
		ipAddress = "";
		netPort = 0;
		NetSettings.getInstance().setNetPort(59555);
	}

	final void startSearch() {
		// Both lists are cleared and a searching entry is shown before the command goes out, so
		// stale servers vanish while replies are awaited.
		playerList.clear();
		serverList.clear();
		addStatusEntry("SEARCHING ...");
		serverList.pack();

		clearSelection();

		sendCommand("CLIENT_HOST_DISCOVER");
		// Recording the start makes updateState disable refresh and makes prepare skip a new
		// search until the window has passed.
		searchStartTime = GameEngine.getTimer().getCurrentTime();
	}

	/**
	 * Subclasses decide how the discover command reaches the network layer.
	 */
	protected abstract void sendCommand(String command);

	@Override
	public final void prepare() {
		super.prepare();

		// Each time the panel is prepared the old selection is dropped; a search starts only if
		// the last one's window has passed, otherwise the earlier results stay.
		clearSelection();

		if (isSearchTimedOut(GameEngine.getTimer().getCurrentTime())) {
			startSearch();
		}

		updatePseudoDisplay();
	}

	@Override
	public final void dispatchInput(Message event) {
		super.dispatchInput(event);

		// Discovery replies and host info updates both carry the client peer whose items become
		// the new full server list.
		if (event.id.equals("CLIENT_HOST_DISCOVER")) {
			refreshServerList(((ClientPeer) event.data).items);
		}
		else if (event.id.equals("HOST_INFO_UPDATE")) {
			refreshServerList(((ClientPeer) event.data).items);
		}
	}

	private void updatePseudoDisplay() {
		String pseudo = GameSession.getLogin().getPseudo();

		// The field is filled from the login even when hidden; the row is shown only to users who
		// are not logged in.
		pseudoField.setText(pseudo);
		if (GameSession.getLogin().isLoggedIn()) {
			pseudoRow.setVisible(false);
		}
		else {
			pseudoRow.setVisible(true);
		}
	}

	private static boolean hasFriendPlayer(ServerPlayer[] players) {
		LoginModel login = GameSession.getLogin();
		// Stops at the first player whose account id passes isValidPseudo on the current login; an
		// empty array gives false.
		for (int i = 0; i < players.length; i++) {
			ServerPlayer player = players[i];
			String pseudo = player.accountId;
			if (login.isValidPseudo(player.accountId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null keeps the stored servers and only re-applies filter and sorting, as a filter change
	 * does; a list replaces them.
	 */
	void refreshServerList(List items) {
		// update server list if items arg is not null
		if (items != null) {
			// replace the stored list with the new one
			allServers.clear();
			allServers.addAll(items);
		}

		List items2 = new ArrayList();

		// add corresponding servers in display list
		for (int i = 0; i < allServers.size(); i++) {
			ServerDescription description = (ServerDescription) allServers.get(i);

			// compute friends status if players found
			if (description.players != null) {
				// hasFriends is computed once per description and cached on it; servers without a
				// player array keep null and so fail a friends-only filter.
				if (description.hasFriends == null) {
					description.hasFriends = hasFriendPlayer(description.players);
				}
			}

			// Servers with a negative ping are never shown, whatever the filter.
			if (description.ping >= 0
					&& isServerMatchingFilter(description, filter)) {
				items2.add(description);
			}
		}

		Collections.sort(items2, new PingComparator(this));

		serverList.clear();
		playerList.clear();
		ServerItem serverItem = null;

		if (items2.size() > 0) {
			// add servers to server list
			for (int i = 0; i < items2.size(); i++) {
				ServerDescription description = (ServerDescription) items2.get(i);
				ServerItem item = new ServerItem(serverList, description);
				// The prior selection survives a refresh only if an equal description is still
				// shown; it is then reselected and its address copied again, otherwise
				// selectedServer becomes null.
				if (description.equals(selectedServer)) {
					serverItem = item;
				}
			}
		}
		else if (filter.isFiltering()) {
			addStatusEntry("NO SERVER FOUND ... (CHECK YOUR FILTER)");
		}
		else {
			addStatusEntry("NO SERVER FOUND ...");
		}

		if (serverItem != null) {
			serverList.selectItem(serverItem);
			setSelectedServer(serverItem.getServerDescription());
		}
		else {
			selectedServer = null;
		}

		serverList.pack();
	}

	private static boolean isServerMatchingFilter(ServerDescription server,
			ServerFilter filter) {
		boolean matching = true;

		// Checks run in order and the first failing one excludes the server: friends only, empty,
		// full, password, game type, then a case-sensitive name substring. For example, with
		// showFull false a server at 8 of 8 players is dropped, and an empty name filter lets
		// every name through.
		if (filter.friendsOnly && (server.hasFriends == null || server.hasFriends.booleanValue() == false)) {
			matching = false;
		}
		else if (filter.showEmpty == false && server.nbPlayers == 0) {
			matching = false;
		}
		else if (filter.showFull == false
				&& server.nbPlayers == server.nbPlayersMax) {
			matching = false;
		}
		else if (filter.showPasswordProtected == false && server.needPassword) {
			matching = false;
		}
		else if (filter.gameType != null
				&& filter.gameType != server.gameType) {
			matching = false;
		}
		else if (filter.serverName.isEmpty() == false
				&& server.serverName.contains(filter.serverName) == false) {
			matching = false;
		}

		return matching;
	}

	private void addStatusEntry(String text) {
		// Status text is drawn as a non-selectable server row whose name holds the text; it has no
		// players, so focusing it empties the player column.
		ServerDescription description = new ServerDescription();
		description.serverName = text;
		ServerItem item = new ServerItem(serverList, description);
		item.setSelectable(false);
		item.disable(false);
	}

	@Override
	public final boolean handleMessage(EntityMessage msg) {
		// Message type 154 refreshes the pseudo row; every message is still passed on to the
		// superclass.
		switch (msg.type) {
			case 154:
				// update the pseudo display
				updatePseudoDisplay();
				break;

			default:
				break;
		}
		return super.handleMessage(msg);
	}
}
