package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;

/**
 * The Class SoloMenuScreen.
 */
public final class SoloMenuScreen extends DialogPanelBase {
    /**
     * This is the screen id, used to navigate to this screen
     */
    private static String screenId = "SOLO_MENU";

    /**
     * Constructor of the SoloMenuScreen
     *
     * @param screen the BaseMenu
     */
    public SoloMenuScreen(BaseMenu screen) {
        super(screen, screenId);
    }

    /**
     * Build the widgets composing the screen.
     *
     * @param parent the root widget of the screen
     */
    @Override
    public void buildLayout(WidgetContainer parent) {
        super.showMessage(parent, "SOLO");

        // Rows are added top to bottom, so Highscore is listed above Skirmish.
        SettingsPanel settingsPanel = createCombo(parent);

        SettingsItem scoreButton = new SettingsItem(settingsPanel, "Highscore");
        scoreButton.addClickListener(new HighscoreButtonListener(this));

        SettingsItem skirmishButton = new SettingsItem(settingsPanel, "Skirmish");
        skirmishButton.addClickListener(new SkirmishButtonListener(this));

        addButton("BACK", new BackToMainMenuListener(this));

        // Escape leads to the main screen, the same as BACK.
        addKeyListener(new SoloMenuKeyListener(this));
    }
}
