/*
 * Builds the menu shown during a game. The in-game main screen, the option screens, the debug
 * screen and the server-control screen go into the main layer, alert and confirm popups into the
 * front layer, and a backdrop panel into the back layer. buildLayout registers all of them, packs
 * and records this menu in the inherited current field. getMainPanel then shows the backdrop and
 * opens the screen named INGAME_MAIN.
 */
package com.brimeno.shoot.display.gui.menus;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.dialog.AlertPopup;
import com.brimeno.shoot.display.gui.dialog.ConfirmPanel;
import com.brimeno.shoot.display.gui.dialog.ScreenBackPanel;
import com.brimeno.shoot.display.gui.menu.DebugOptionsScreen;
import com.brimeno.shoot.display.gui.menu.IngameMenuScreen;
import com.brimeno.shoot.display.gui.multicreate.ServerControlScreen;
import com.brimeno.shoot.display.gui.options.ControlOptionsScreen;
import com.brimeno.shoot.display.gui.options.DisplayOptionsScreen;
import com.brimeno.shoot.display.gui.options.OptionsMainScreen;
import com.brimeno.shoot.display.gui.options.PlayerOptionsScreen;
import com.brimeno.shoot.display.gui.options.SoundOptionsScreen;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;

public final class IngameScreen extends BaseMenu {

    @Override
    public final void buildLayout() {
        this.addWidget(new IngameMenuScreen(this));
        // Here OptionsMainScreen gets INGAME_MAIN and true, and DisplayOptionsScreen and
        // PlayerOptionsScreen also get true, where MainMenu passes MAIN_SCREEN and false.
        this.addWidget(new OptionsMainScreen(this, "INGAME_MAIN", true));
        this.addWidget(new DisplayOptionsScreen(this, true));
        this.addWidget(new ControlOptionsScreen(this));
        this.addWidget(new PlayerOptionsScreen(this, "OPTIONS_MAIN", true));
        this.addWidget(new DebugOptionsScreen(this));
        this.addWidget(new ServerControlScreen(this));
        this.addWidget(new SoundOptionsScreen(this, "OPTIONS_MAIN"));

        this.addWidgetToLayer(new AlertPopup(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new ConfirmPanel(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new ScreenBackPanel(this, true), PanelLayerType.BACK);

        this.pack();
        current = this;
    }

    @Override
    public final MenuScreen getMainPanel() {
        // The back-layer panel is shown first; the value returned to callers is the result of
        // opening INGAME_MAIN.
        this.showPanel("SCREEN_BACK_PANEL", PanelLayerType.BACK);
        return this.showScreen("INGAME_MAIN");
    }
}
