/*
 * Builds the in-game pause menu as a single column of clickable items, each wired to one listener,
 * with extra items that depend on the current game's mode and type. Game.current must be set when
 * buildLayout runs, because its mode, type and local player are read once here to decide which
 * items exist.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.BaseGameType;

public final class IngameMenuScreen extends DialogPanelBase {
	private static String screenId = "INGAME_MAIN";
	
    /**
     * Set only when the Change team item is built; stays null otherwise.
     */
    private SettingsItem changeTeamButton;

	public IngameMenuScreen (BaseMenu screen) {
		super(screen, screenId);
	}

	@Override
	public final void buildLayout (WidgetContainer root) {
		super.showMessage(root, "");
		SettingsPanel menu = createCombo(root);

		Game game = Game.current;
		BaseGameType gameType = game.getGameType();
		
		SettingsItem backToGameButton = new SettingsItem(menu, "Back to game");
		backToGameButton.addClickListener(new BackToGameListener(this));
		
		SettingsItem space1 = new SettingsItem(menu, "");
		// An item with an empty label, hidden right after creation; the same pair appears again
		// before the exit items.
		space1.setVisible(false);
		
		// Exclude mode adds one extra item: Server control for multiplayer types, Next map
		// otherwise, the latter casting Game.current to GameBase.
		if(game.isExcludeMode()) {
			if(gameType.isMultiplayer()) {
				SettingsItem serverCtrlButton = new SettingsItem(menu, "Server control");
				serverCtrlButton.addClickListener(new ServerControlListener(this));
			} else {
				SettingsItem nextLevelButton = new SettingsItem(menu, "Next map");
				nextLevelButton.addClickListener(new NextMapListener(this));
			}
		}
		// Change team needs a multiplayer team game not played against bots and a local player,
		// because ChangeTeamListener reads getLocalPlayer without a null check.
		if(!game.isVersusBot() && gameType.isMultiplayer() && gameType.isTeamGame() && game.getLocalPlayer() != null) {
			changeTeamButton = new SettingsItem(menu, "Change team");
			changeTeamButton.addClickListener(new ChangeTeamListener(this));
		}
		SettingsItem optionsButton = new SettingsItem(menu, "Options");
		optionsButton.addClickListener(new OptionsListener(this));
		
		SettingsItem space2 = new SettingsItem(menu, "");
		space2.setVisible(false);
		
		SettingsItem exitToMainButton = new SettingsItem(menu, "Exit to main menu");
		exitToMainButton.addClickListener(new ExitToMenuListener(this));
		
		SettingsItem exitButton = new SettingsItem(menu, "Exit game");
		exitButton.addClickListener(new ExitGameListener(this));
		
		addKeyListener(new IngameEscapeListener(this));
	}
}
