/*
 * Dialog for player preferences: name, crosshair, aiming line, smooth camera, FPS camera position
 * and blood color. buildLayout creates the widgets from the stored player settings, and prepare
 * reloads them each time the screen is shown. APPLY goes through a name change in the login model,
 * whose callback calls saveSettings to write the config and move on to nextScreen. When fixedName
 * is set the name field is never created, so each use of nameField checks that flag first. Type
 * 154 messages refresh the name field.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.ComboItem;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.display.gui.widgets.settings.TextItem;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.config.binding.PlayerSettings;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.level.GameplayScreen;
import com.brimeno.shoot.model.login.LoginModel;

public final class PlayerOptionsScreen extends DialogPanelBase {
	private static String screenId = "OPTIONS_PLAYER";
	private ComboBox crosshairSetting;
	private ComboBox aimingLineSetting;
	private ComboBox bloodColorSetting;
	private ComboBox smoothCameraSetting;
	private ComboBox fpsCameraSetting;
	/**
	 * Null when fixedName is true; also read by the APPLY listener.
	 */
	TextItem nameField;
	/**
	 * When true the name cannot be edited here: no field is built and APPLY saves at once.
	 */
	boolean fixedName;
	/**
	 * Screen id shown after BACK, key code 1 or a completed save.
	 */
	String nextScreen;

	public PlayerOptionsScreen(BaseMenu menu, String nextScreen, boolean fixedName) {
		super(menu, screenId);

		this.nextScreen = nextScreen;
		this.fixedName = fixedName;
	}

	@Override
	public final void buildLayout(WidgetContainer container) {

		super.showMessage(container, "OPTIONS - PLAYER");

		SettingsPanel panel;
		panel = new SettingsPanel(container);
		panel.setPosition(250, 300);

		PlayerSettings playerSettings;
		playerSettings = GameConfig.getInstance().player;

		if (!fixedName) {
			this.nameField = new TextItem(panel, "Player name", playerSettings.pseudo);
			// Caps typed input at 32 characters; the apply checks add a minimum of 3.
			this.nameField.getTextWidget().setMaxLength(32);
		}

		this.crosshairSetting = this.addCheckbox(panel, "Crosshair", playerSettings.crosshair ? Boolean.TRUE : Boolean.FALSE);
		this.aimingLineSetting = this.addCheckbox(panel, "Aiming line", playerSettings.crosshairTrail ? Boolean.TRUE : Boolean.FALSE);
		this.smoothCameraSetting = this.addCheckbox(panel, "Smooth camera", playerSettings.smoothCamera ? Boolean.TRUE: Boolean.FALSE);
		this.fpsCameraSetting = this.createCombo(panel, "FPS camera position", playerSettings.fpsCameraOffset, 0, 11, 10, true);
		// Red maps to TRUE and Green to FALSE in playerSettings.blood.
		this.bloodColorSetting = new ComboBox(panel, "Blood color", new ComboItem[] { new ComboItem("Red", Boolean.TRUE), new ComboItem("Green", Boolean.FALSE) }, playerSettings.blood);
		
		this.addButton("BACK", new PlayerBackListener(this));
		this.addButton("APPLY", new PlayerApplyListener(this));
		this.addKeyListener(new PlayerEscapeListener(this));
	}

	@Override
	public final void prepare() {
		super.prepare();

		// Values are reread from the config on every show, so edits left behind with BACK do not
		// linger in the widgets.
		PlayerSettings playerSettings = GameConfig.getInstance().player;
		this.loadPseudo();
		this.crosshairSetting.setValue(playerSettings.crosshair ? Boolean.TRUE : Boolean.FALSE);
		this.aimingLineSetting.setValue(playerSettings.crosshairTrail ? Boolean.TRUE : Boolean.FALSE);
		this.smoothCameraSetting.setValue(playerSettings.smoothCamera ? Boolean.TRUE : Boolean.FALSE);
		this.fpsCameraSetting.setValue(playerSettings.fpsCameraOffset);
		this.bloodColorSetting.setValue(playerSettings.blood ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Same steps as the APPLY listener: the name is trimmed and written back, then, only while the
	 * field is shown, "Player" in any letter case and names under 3 characters raise an alert. For
	 * example "  Jo " becomes "Jo" and fails the length check.
	 */
	private void applyPlayerName() {
		if (!this.fixedName) {
			String name = this.nameField.getText().trim();
			this.nameField.setText(name);
			if (this.nameField.isShown()) {
				if (name.equalsIgnoreCase("Player")) {
					this.showAlert(name + " is an invalid user name ...");
					return;
				}
			}

			if (this.nameField.isShown() && name.length() < 3) {
				this.showAlert("The player name should be at least 3 characters long ...");
				return;
			}

			LoginModel login = GameSession.getLogin();
			login.changePseudo(name, new PlayerNameLoginCallback(this));
		} else {
			this.saveSettings();
		}

	}

	/**
	 * Copies each widget value into the shared player settings and saves the config; the casts
	 * rely on the combo items holding Boolean or Integer values.
	 */
	final void saveSettings() {
		PlayerSettings playerSettings = GameConfig.getInstance().player;
		playerSettings.crosshair = (Boolean) this.crosshairSetting.getValue();
		playerSettings.crosshairTrail = (Boolean) this.aimingLineSetting.getValue();
		playerSettings.blood = (Boolean) this.bloodColorSetting.getValue();
		playerSettings.smoothCamera = (Boolean) this.smoothCameraSetting.getValue();
		playerSettings.fpsCameraOffset = (Integer) this.fpsCameraSetting.getValue();
		GameConfig.getInstance().save();
		
		Game game;
		game = Game.current;

		// The camera is refreshed only when a current game with a level exists, so the new
		// settings reach a running level.
		if (game != null) {
			GameplayScreen level;
			level = game.getLevel();

			if (level != null) {
				level.updateCamera();
			}
		}

		// Leaving the screen is part of saving, so callers need not navigate afterwards.
		this.screen.showScreen(this.nextScreen);
	}

	private void loadPseudo() {
		if (!this.fixedName) {
			LoginModel login = GameSession.getLogin();
			String pseudo = login.getPseudo();
			// The field is shown when nobody is logged in or the account is guest or standard; for
			// other accounts it stays hidden.
			boolean showField = !login.isLoggedIn()
					|| LoginModel.isGuestOrStandard(login.getAccountType() );
			this.nameField.setShown(showField);
			this.nameField.setText(pseudo);
		}
	}

	@Override
	public final boolean handleMessage(EntityMessage message) {
		switch (message.type) {
		// After reloading the name, control falls through so the base class also handles the
		// message.
		case 154:
			this.loadPseudo();
		default:
			return super.handleMessage(message);
		}
	}
}
