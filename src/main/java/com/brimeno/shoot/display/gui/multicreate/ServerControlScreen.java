/*
 * In-game server control menu whose items add a bot, remove the last bot, jump to the next map and
 * return to the lobby, each through its own listener. The BACK button and key code 1 both go back
 * to INGAME_MAIN.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.ComboBox;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.model.creature.bot.config.BotLevel;

public final class ServerControlScreen extends DialogPanelBase {

	private static String screenName = "INGAME_SERVER";
	/**
	 * Package-private so AddBotListener can read the chosen bot level from its dropdown; it is set
	 * only in buildLayout.
	 */
	ComboBox botCombo;

	public ServerControlScreen(BaseMenu screen) {
		super(screen, screenName);
	}

	@Override
	public final void buildLayout(WidgetContainer parent) {
		super.showMessage(parent, "SERVER CONTROL");
		SettingsPanel panel = this.createCombo(parent);
		panel.setLabelWidth(250);
		// The combo lists the bot levels and starts at MEDIUM, so a bot added before the user
		// changes the dropdown spawns at that level.
		this.botCombo = new ComboBox(panel, "Add bot", BotLevel.getBotLevelComboItems(), BotLevel.MEDIUM);
		this.botCombo.addClickListener(new AddBotListener(this));
		this.botCombo.getDropdown().addClickListener(new EnableFlagListener(this));
		SettingsItem removeItem;
		(removeItem = new SettingsItem(panel, "Remove bot")).addClickListener(new RemoveBotListener(this));
		SettingsItem nextMapItem;
		(nextMapItem = new SettingsItem(panel, "Next map")).addClickListener(new NextMapListener(this));
		SettingsItem lobbyItem;
		(lobbyItem = new SettingsItem(panel, "Back to lobby")).addClickListener(new BackToLobbyListener(this));
		this.addButton("BACK", new BackToIngameMainListener(this));
		this.addKeyListener(new EscapeToIngameMainListener(this));
	}
}
