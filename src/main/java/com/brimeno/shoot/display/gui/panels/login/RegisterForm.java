/*
 * Builds and runs the account creation dialog: a pseudo field, an email field, two masked password
 * fields, and BACK and CREATE buttons. buildLayout must run before prepare or submitRegistration,
 * because both use the fields it creates and the LoginModel it fetches. The listener classes call
 * back into openLoginForm and submitRegistration. submitRegistration sends createAccount with a
 * RegisterResponseHandler, which clears the submitting flag on failure. prepare empties every
 * field and resets that flag.
 */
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

/** Displays the account creation form, offering to go back to the login form
 * or to create the account. **/
public final class RegisterForm extends MenuScreen {
	/**
	 * Passed to the MenuScreen constructor; OpenRegisterListener shows this form by the same
	 * string, so the two must change together.
	 */
	private static String panelName = "LOGIN_REGISTER_FORM";

	/**
	 * Holds all the widgets, and shows error text from submitRegistration and
	 * RegisterResponseHandler.
	 */
	MessageDialog window;

	TextField2 pseudoField;
	TextField2 emailField;
	TextField2 passwordField;
	/**
	 * Compared with passwordField by exact string equality before any request is sent.
	 */
	TextField2 passwordAgainField;

	LoginModel account;

	/**
	 * Guards against duplicate registration requests; reset by prepare and by a failed response.
	 */
	boolean submitting = false;

	public RegisterForm(BaseMenu menu) {
		super(menu, panelName);
	}

	@Override
	public final void buildLayout(WidgetContainer container) {
		// Get existing login info
		account = GameSession.getLogin();

		// Draw a popup window dialog
		window = new MessageDialog(container, "CREATE ACCOUNT");
		window.setMaxSize(600, 0);
		window.setPosition(640, 300);
		window.setAlign(WidgetAlign.CENTER);
		window.getRowLayout().enableStretch(true);

		// Settings pane provides fields
		SettingsPanel settings = new SettingsPanel(window);
		settings.setLabelWidth(300);

		// Pseudo field
		TextItem item = new TextItem(settings, "PSEUDO", "");
		pseudoField = item.getTextWidget();
		pseudoField.applyDefaultStyle();
		pseudoField.setPattern(TextField2.DEFAULT_PATTERN);
		pseudoField.setMaxLength(32);
		pseudoField.addKeyListener(new PseudoKeyHandler(this));

		// Email field
		item = new TextItem(settings, "EMAIL", "");
		emailField = item.getTextWidget();
		emailField.applyDefaultStyle();
		emailField.setPattern(TextField2.ANY_CHAR);
		emailField.setMaxLength(64);
		emailField.addKeyListener(new RegisterEmailKeyHandler(this));

		// Password field
		item = new TextItem(settings, "PASSWORD", "");
		passwordField = item.getTextWidget();
		passwordField.setMasked(true);
		passwordField.applyDefaultStyle();
		passwordField.setPattern(TextField2.DEFAULT_PATTERN);
		passwordField.addKeyListener(new RegisterPasswordKeyHandler(this));

		// Retype password field
		item = new TextItem(settings, "PASSWORD AGAIN", "");
		passwordAgainField = item.getTextWidget();
		passwordAgainField.setMasked(true);
		passwordAgainField.applyDefaultStyle();
		passwordAgainField.setPattern(TextField2.DEFAULT_PATTERN);
		passwordAgainField.addKeyListener(new RepeatPasswordKeyHandler(this));

		// Spacing
		new SettingsItem(settings, "");

		// Action buttons
		WidgetContainer buttonRow = new WidgetContainer(window);

		// Packing here, before the buttons exist, gives buttonRow the width that the CREATE
		// button's right-aligned position reads below.
		window.pack();
		
		// Button returns to login form
		Label2 backButton = new Label2(buttonRow, "BACK");
		backButton.applyDefaultStyle();
		backButton.setMaxSize(150, 0);
		backButton.addClickListener(new BackClickListener(this));

		// Button submits registration
		Label2 createButton = new Label2(buttonRow, "CREATE");
		createButton.setMaxSize(150, 0);
		createButton.applyDefaultStyle();
		createButton.setAlign(WidgetAlign.RIGHT);
		// The x position is the full row width and the alignment is RIGHT, which places the button
		// against the row's far edge.
		createButton.setPosition(buttonRow.getSize().x, 0);
		createButton.addClickListener(new CreateClickListener(this));

		// Registered on the whole form, so Escape and return work whichever field has focus.
		addKeyListener(new RegisterFormKeyListener(this));
	}

	void openLoginForm() {
		screen.showPanel("LOGIN_LOGIN_FORM", PanelLayerType.FRONT);
	}

	void submitRegistration() {
		// When the passwords differ, the method stops here with an error and never reaches
		// createAccount; submitting is left untouched, so the user can correct the fields and
		// resubmit.
		if (passwordField.getText().equals(passwordAgainField.getText())) {
			// Set before the call so that a second click or return does nothing while the request
			// is pending; only a failed response or prepare clears it.
			if (!submitting) {
				submitting = true;

				// Submit the account creation
				account.createAccount(pseudoField.getText(), emailField.getText(),
						passwordField.getText(), new RegisterResponseHandler(
								this));
			}
		} else {
			window.setError("The 2 passwords should match");
		}
	}

	@Override
	public final void prepare() {
		super.prepare();

		// Clear all fields
		pseudoField.setText("");
		emailField.setText("");
		passwordField.setText("");
		passwordAgainField.setText("");
		// Cleared here as well, because RegisterResponseHandler leaves the flag set after a
		// successful registration.
		submitting = false;
	}
}
