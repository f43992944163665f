/*
 * Main menu: after the base showMessage call with empty text, createCombo supplies a settings
 * panel that receives six entries, each with its own click listener built from this screen.
 * Multiplayer and community are disabled right after their listeners are attached.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;

public final class MainScreen extends DialogPanelBase
{
	private static String NAME = "MAIN_SCREEN";

	public MainScreen(BaseMenu controller) {
		// CreditsKeyListener returns here using this same name.
		super(controller, "MAIN_SCREEN");
	}

	@Override
	public final void buildLayout(WidgetContainer parent) {
		super.showMessage(parent, "");
		SettingsPanel panel = createCombo(parent);

		SettingsItem itemSolo = new SettingsItem(panel, "SOLO");
		itemSolo.addClickListener(new SoloAction(this));

		SettingsItem itemNet = new SettingsItem(panel, "MULTIPLAYER");
		itemNet.addClickListener(new MultiplayerAction(this));
		// Disabling comes after addClickListener, so the listener stays registered on the disabled
		// entry.
		itemNet.setDisabled(true);

		SettingsItem itemCom = new SettingsItem(panel, "COMMUNITY");
		itemCom.addClickListener(new CommunityAction(this));
		itemCom.setDisabled(true);

		SettingsItem options = new SettingsItem(panel, "OPTIONS");
		options.addClickListener(new OptionsAction(this));

		SettingsItem itemCredits = new SettingsItem(panel, "CREDITS");
		itemCredits.addClickListener(new CreditsAction(this));

		SettingsItem item2 = new SettingsItem(panel, "EXIT");
		item2.addClickListener(new ExitAction(this));

	}
}
