/*
 * Top multiplayer menu with two items: Join game opens MULTI_JOIN_MENU and Create game opens
 * MULTI_CREATE. The BACK button and key code 1 both return to MAIN_SCREEN, and only the key path
 * also plays the select sound.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;

public final class MultiplayerScreen extends DialogPanelBase {

	private static String screenName = "MULTIPLAYER";

	public MultiplayerScreen(BaseMenu menu) {
		super(menu, screenName);
	}

	@Override
	public final void buildLayout(WidgetContainer container) {
		super.showMessage(container, "MULTIPLAYER");
		SettingsPanel panel = this.createCombo(container);
		SettingsItem joinItem;
		(joinItem = new SettingsItem(panel, "Join game")).addClickListener(new JoinGameListener(this));
		SettingsItem createItem;
		(createItem = new SettingsItem(panel, "Create game")).addClickListener(new CreateGameListener(this));
		// BACK and the key listener are attached to the screen itself, not to the settings panel.
		this.addButton("BACK", new BackToMainListener(this));
		this.addKeyListener(new EscapeToMainScreenListener(this));
	}
}
