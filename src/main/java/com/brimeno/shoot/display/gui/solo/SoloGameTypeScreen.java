package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.type.GameMode;

import java.util.List;

/**
 * The Class SoloGameTypeScreen.
 */
public final class SoloGameTypeScreen extends DialogPanelBase {
    /**
     * This is the screen id, used to navigate to this screen
     */
    private static String screenId = "SOLO_GAME_TYPE";

    /**
     * Constructor of the SoloGameTypeScreen
     *
     * @param screen the BaseMenu
     */
    public SoloGameTypeScreen(BaseMenu screen) {
        super(screen, screenId);
    }

    /**
     * Build the widgets composing the screen.
     *
     * @param parent the root widget of the screen
     */
    @Override
    public void buildLayout(WidgetContainer parent) {
        super.showMessage(parent, "SKIRMISH - CHOOSE A GAME TYPE");

        // One clickable row per public bot mode.
        SettingsPanel settingsPanel = createCombo(parent);
        for (GameMode mode : (List<GameMode>) GameMode.getPublicBotModes()) {
            SettingsItem settingsItem = new SettingsItem(settingsPanel, mode.getLabel());
            settingsItem.addClickListener(new GameModeSelectListener(this, mode));
            // Only deathmatch, team deathmatch and CTF can be picked; every other listed mode is
            // shown but disabled.
            if (mode != GameMode.DEATHMATCH && mode != GameMode.TEAM_DEATHMATCH && mode != GameMode.CTF) {
                settingsItem.setDisabled(true);
            }
        }

        addButton("BACK", new BackToSoloMenuListener(this));
        addKeyListener(new SoloGameTypeKeyListener(this));
    }

    /**
     * Select the given game mode.<br>
     * Switch the game to the given gametype, then switch to the map chooser
     *
     * @param mode the GameMode
     */
    protected void selectGameMode(GameMode mode) {
        // Switching the mode clears the chosen maps, since maps picked for one mode may not suit
        // another.
        Game.current.switchGameType(mode);
        Game.current.clearMaps();
        screen.showScreen("SINGLEPLAYER_MAP_CHOOSER");
    }
}
