package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.element.GuiElement;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.dialog.ScreenBackPanel;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.TextWidget;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.LoginModel;
import com.brimeno.shoot.network.NetSettings;
import com.brimeno.shoot.util.Color2;
import com.brimeno.shoot.util.IntervalTimer;

/** Panel displaying version, player counts and account status, with a
 * login/logout/retry button. **/
public final class LoginStatusBar extends ScreenBackPanel {
	private static String panelName = "LOGIN_STATUS_BAR";
	/**
	 * Shared static colors; dimColor is 30 percent opaque white for the secondary texts.
	 */
	private static Color2 dimColor = new Color2(1f, 1f, 1f, 0.3f);
	private static Color2 whiteColor = new Color2(1f, 1f, 1f, 1f);

	private WidgetContainer statusBar;
	private TextWidget versionLabel;
	private TextWidget playerCountLabel;
	private WidgetContainer buttonRow;

	private TextWidget accountLabel;
	Label2 actionButton;
	private IntervalTimer refreshTimer;

	/**
	 * Set while a logout or reconnect request is in flight so further clicks are ignored until its
	 * handler clears it.
	 */
	boolean logoutPending = false;
	LoginModel account;

	public LoginStatusBar(BaseMenu menu) {
		super(menu, panelName, true, false);
		
		account = GameSession.getLogin();
		// One second interval between player count refreshes.
		refreshTimer = new IntervalTimer(1f);
	}

	@Override
	public final void buildLayout(WidgetContainer container) {
		super.buildLayout(container);

		// Contains the status bar
		statusBar = new WidgetContainer(container);

		// Version string
		versionLabel = new TextWidget(statusBar, "V1.0.4demo (net 0.4.11demo)");
		versionLabel.setTextColor(dimColor);

		// Player counts
		playerCountLabel = new TextWidget(statusBar, "");
		playerCountLabel.setTextColor(dimColor);
		// Called once here so the label is filled before the first timer tick.
		refreshPlayerCounts();

		// The action button panel
		buttonRow = new WidgetContainer(statusBar);
		buttonRow.setLayout(new RowLayout(RowLayoutType.VERTICAL).setCentered(true)
				.setPaddingAll(5));
		buttonRow.setAlign(WidgetAlign.RIGHT);
		buttonRow.setBorderColor(new Color2(0f, 0f, 0f, 0.5f));
		buttonRow.setBorderRenderer(screen
				.loadTexture("/textures/core/widgets/np_roundBack-left_1.png"));

		// The account name
		accountLabel = new TextWidget(buttonRow, "");

		// The login, logout, or retry button - STEAM never takes action
		actionButton = new StatusBarButton(this, buttonRow, "");
		actionButton.getTextWidget().setTextColor(whiteColor);
		actionButton.setBorderColor(Color2.DEFAULT);
		actionButton.setBorderRenderer((GuiElement) null);
		actionButton.setBackgroundRenderer((GuiElement) null);
		actionButton.addClickListener(new StatusBarClickListener(this));

		// Figures out what type of login the user has
		refreshAccountStatus();
		resize();
	}

	/** Updates the texts displayed in the status bar to correspond to the
	 * account status.
	 * 
	 * @see LoginModel **/
	private void refreshAccountStatus() {
		String accountText = null;
		String actionText = null;

		// Identify login state
		if (account.isLoggedIn()) {
			// A logged-in account of any other type leaves both texts null, and the toUpperCase
			// call below would then throw.
			if (account.getAccountType() == AccountType.GUEST) {
				// A guest may log in
				accountText = "GUEST " + account.getPseudo();
				actionText = "LOGIN";
			} else if (account.getAccountType() == AccountType.STANDARD) {
				// The game offers to log out
				accountText = account.getPseudo();
				actionText = "LOGOUT";
			} else if (account.getAccountType() == AccountType.STEAM) {
				// No action for Steam accounts
				accountText = account.getPseudo();
				actionText = "";
			}
		} else {
			accountText = "NO INTERNET";
			actionText = "RETRY";
		}

		// Update the widgets with gathered info
		accountLabel.setText(accountText.toUpperCase());
		actionButton.setText(actionText);
		// The click listener also refuses empty text, so hiding and the click check agree.
		actionButton.setShown(!actionText.isEmpty());
		actionText.isEmpty();

		resize();
	}
	
	/** Posts the account status change message (type 154), which also makes
	 * this bar refresh. **/
	static void sendLogout() {
		EntityMessage message = GameEngine.getEntities().createMessage(
				EntityRegistry.MESSAGE_TARGET, (short) 154);
		GameEngine.getEntities().sendMessage(message);
	}

	/** Depending on widget size, resizes and repositions all widgets. **/
	private void resize() {
		// Right side always with action button
		buttonRow.pack();
		// The status bar's height follows the packed button row, so taller text raises the whole
		// bar.
		int buttonHeight = buttonRow.getSize().y;
		// Anchored to the bottom of a 960 high layout, e.g. a 40 high row gives y 920.
		statusBar.setPosition(0, 960 - buttonHeight);
		statusBar.setMaxSize(screen.getWidth(), buttonHeight);
		statusBar.pack();

		// Right side
		buttonRow.setPosition(statusBar.getSize().x + 1, 4);

		// Texts on the left
		versionLabel.setPosition(0, buttonHeight - versionLabel.getSize().y);
		playerCountLabel.setPosition(versionLabel.getSize().x + 10,
				buttonHeight - playerCountLabel.getSize().y);
	}

	@Override
	public final void onDetach() {
		super.onDetach();

		resize();
	}

	@Override
	public final boolean handleMessage(EntityMessage message) {
		switch (message.type) {
		// Types 152 and 153 only toggle visibility; the text and shown state are left as they
		// were.
		case 152:
			actionButton.setVisible(true);
			break;
		case 153:
			actionButton.setVisible(false);
			break;
		case 154:
			// Refresh account text and button
			refreshAccountStatus();
			break;
		default:
			break;
		}

		// Always passed on, so handling here never consumes a message.
		return super.handleMessage(message);
	}

	@Override
	public final void updateState(long timeMsec, float elapsedSec) {
		super.updateState(timeMsec, elapsedSec);

		// Counts come from shared network settings polled once per interval rather than pushed.
		if (refreshTimer.tick(timeMsec)) {
			refreshPlayerCounts();
		}
	}

	private void refreshPlayerCounts() {
		NetSettings settings = NetSettings.getInstance();
		// Until settings are ready the label keeps its previous text, empty at first.
		if (settings.isReady()) {
			playerCountLabel.setText("In game players: "
					+ settings.getMaxPlayers() + " Online players: "
					+ settings.getTimeout());
		}
	}
}
