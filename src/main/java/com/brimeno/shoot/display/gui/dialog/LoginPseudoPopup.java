/*
 * Dialog asking the player for a pseudo: it builds a centered message window holding a PSEUDO text
 * row and an OK label, and routes both an OK click and the Enter key to listeners that validate
 * the name and call the login model's changePseudo with a LoginResultHandler. Those listeners read
 * and write this screen's package-private fields directly, so window, pseudoField, loginService
 * and submitting are shared state. buildLayout must run before any listener fires, since it is
 * what sets those fields.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.layout.RowLayout;
import com.brimeno.shoot.display.gui.layout.RowLayoutType;
import com.brimeno.shoot.display.gui.widgets.Label2;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;
import com.brimeno.shoot.display.gui.widgets.MessageDialog;
import com.brimeno.shoot.display.gui.widgets.TextField2;
import com.brimeno.shoot.display.gui.widgets.WidgetAlign;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;
import com.brimeno.shoot.model.login.LoginModel;

public final class LoginPseudoPopup extends MenuScreen {
	private static String NAME = "LOGIN_PSEUDO_POPUP";
	MessageDialog window;
	TextField2 pseudoField;
	LoginModel loginService;
	/**
	 * True once a name has been sent; while it stays true, OK and Enter do nothing.
	 */
	boolean submitting = false;

	public LoginPseudoPopup(BaseMenu screen) {
		super(screen, NAME);
	}

	@Override
	public final void buildLayout(WidgetContainer parent) {
		// Fetched each time the layout is built, before the listeners that use it are attached.
		loginService = GameSession.getLogin();

		this.window = new MessageDialog(parent, "PLEASE ENTER YOUR PSEUDO");
		this.window.setMaxSize(600, 0);
		this.window.setPosition(640, 300);
		this.window.setAlign(WidgetAlign.CENTER);
		this.window.getRowLayout().enableStretch(true);

		SettingsPanel panel = new SettingsPanel(window);
		panel.setLabelWidth(300);
		pseudoField = new TextItem(panel, "PSEUDO", "").getTextWidget();
		pseudoField.applyDefaultStyle();

		WidgetContainer buttonPanel = new WidgetContainer(window);
		RowLayout layout1 = new RowLayout(RowLayoutType.HORIZONTAL);
		layout1.setCentered(true);
		buttonPanel.setLayout(layout1);

		Label2 ok = new Label2(buttonPanel, "OK");
		ok.applyDefaultStyle();
		ok.setMaxSize(150, 0);
		ok.addClickListener(new LoginOkListener(this));
		addKeyListener(new LoginKeyListener(this));
	}

	@Override
	public final void prepare() {
		super.prepare();
		// Focus moves to the name field after the base preparation, so typing starts there.
		screen.setFocus(pseudoField);
	}
	
	private void submit(){
		if(!submitting){
			String text = pseudoField.getText().trim();
			pseudoField.setText(text);
			if (text.equalsIgnoreCase("Player")) {
				window.setError(text + " is an invalid user name ...");
				return;
			}
			if (text.length() < 3) {
				window.setError("The player name should be at least 3 characters long ...");
				return;
			}
			submitting = true;
			loginService.changePseudo(text, new LoginResultHandler(this));	
		}
	}
}
