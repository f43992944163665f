package com.brimeno.shoot.display.gui.panels.login;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.MessageDialog;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;
import com.brimeno.shoot.model.login.LoginModel;

/** Displays the login form, offering login, create account and cancel actions. **/
public final class LoginForm extends MenuScreen {
	/**
	 * Name under which this screen is registered; the register form and status bar open it by this
	 * literal, so both must change together.
	 */
	private static String panelName = "LOGIN_LOGIN_FORM";

	MessageDialog window;

	TextField2 emailField;
	TextField2 passwordField;

	LoginModel account;

	/**
	 * Guards against a second login request while one is in flight; cleared by prepare and by a
	 * failed response.
	 */
	boolean submitting = false;

	public LoginForm(BaseMenu menu) {
		super(menu, panelName);
	}

	@Override
	public final void buildLayout(WidgetContainer container) {
		// Shared login model from the session, also used by the response handler to read the
		// account type.
		account = GameSession.getLogin();

		// Draw a popup window dialog
		window = new MessageDialog(container, "LOGIN");
		// A height of 0 with a width cap of 600 appears to leave the height free to follow
		// content.
		window.setMaxSize(600, 0);
		window.setPosition(640, 300);
		window.setAlign(WidgetAlign.CENTER);
		window.getRowLayout().enableStretch(true);

		// Settings provides fields
		SettingsPanel settings = new SettingsPanel(window);
		settings.setLabelWidth(300);

		// Email field
		TextItem item = new TextItem(settings, "EMAIL", "");
		emailField = item.getTextWidget();
		emailField.applyDefaultStyle();
		emailField.setPattern(TextField2.ANY_CHAR);
		emailField.setMaxLength(64);
		emailField.addKeyListener(new EmailKeyHandler(this));

		// Password field
		item = new TextItem(settings, "PASSWORD", "");
		passwordField = item.getTextWidget();
		passwordField.setMasked(true);
		passwordField.applyDefaultStyle();
		passwordField.setPattern(TextField2.DEFAULT_PATTERN);
		passwordField.addKeyListener(new PasswordKeyHandler(this));

		// Spacing
		new SettingsItem(settings, "");

		// Action buttons
		WidgetContainer buttonRow = new WidgetContainer(window);

		// Packed before the buttons are added so buttonRow has its final width, which the buttons
		// below use to place themselves at its middle and right edge.
		window.pack();

		// Cancel closes the form
		Label2 cancelButton = new Label2(buttonRow, "CANCEL");
		cancelButton.applyDefaultStyle();
		cancelButton.setMaxSize(150, 0);
		cancelButton.addClickListener(new CancelClickListener(this));

		// Create account switches to account creation panel
		Label2 registerButton = new Label2(buttonRow, "CREATE ACCOUNT");
		registerButton.applyDefaultStyle();
		registerButton.setAlign(WidgetAlign.CENTER);
		// Centered on half the packed row width, e.g. a 600 wide row puts the button at x 300.
		registerButton.setPosition(buttonRow.getSize().x / 2, 0);
		registerButton.addClickListener(new OpenRegisterListener(this));

		// Login will try to authenticate
		Label2 loginButton = new Label2(buttonRow, "LOGIN");
		loginButton.setMaxSize(150, 0);
		loginButton.applyDefaultStyle();
		loginButton.setAlign(WidgetAlign.RIGHT);
		// Right-aligned at the full row width, so its right edge meets the row's right edge.
		loginButton.setPosition(buttonRow.getSize().x, 0);
		loginButton.addClickListener(new LoginClickListener(this));

		addKeyListener(new LoginFormKeyListener(this));
	}

	void closeForm() {
		// A null panel name on the front layer clears it, closing this form.
		screen.showPanel(null, PanelLayerType.FRONT);
	}

	/** Starts an asynchronous login, unless one is already in progress. **/
	void submitLogin() {
		if (!submitting) {
			submitting = true;
			account.login(emailField.getText(), passwordField.getText(),
					new LoginResponseHandler(this));
		}
	}

	@Override
	public final void prepare() {
		// Runs on every show, so saved credentials refill the fields and a stale error or stuck
		// submit flag is reset.
		super.prepare();

		// Load existing login, if any
		window.setError(null);
		emailField.setText(account.getEmail());
		passwordField.setText(account.getPassword());
		submitting = false;
	}
}
