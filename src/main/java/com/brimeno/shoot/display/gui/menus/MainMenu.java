/*
 * Builds the main menu. Solo, multiplayer, score-map, options and credits screens go into the main
 * layer, the login status bar into the back layer, and login, register, dialog, download and
 * filter popups into the front layer. Each widget passed through addWidgetToLayer also receives a
 * FullscreenKeyListener bound to this menu. After everything is registered, the front layer is
 * hidden, and the menu packs and records itself in the inherited current field. getMainPanel
 * restores the starting view: status bar, empty front layer and MAIN_SCREEN.
 */
package com.brimeno.shoot.display.gui.menus;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.screens.CreditsScreen;
import com.brimeno.shoot.display.gui.screens.MainScreen;
import com.brimeno.shoot.display.gui.communitymaps.DownloadingPanel;
import com.brimeno.shoot.display.gui.communitymaps.MapFilterPanel;
import com.brimeno.shoot.display.gui.dialog.AlertPopup;
import com.brimeno.shoot.display.gui.dialog.ChoicePanel;
import com.brimeno.shoot.display.gui.dialog.ConfirmPanel;
import com.brimeno.shoot.display.gui.dialog.LoginPseudoPopup;
import com.brimeno.shoot.display.gui.dialog.PasswordPopup;
import com.brimeno.shoot.display.gui.panels.login.LoginForm;
import com.brimeno.shoot.display.gui.panels.login.LoginStatusBar;
import com.brimeno.shoot.display.gui.panels.login.RegisterForm;
import com.brimeno.shoot.display.gui.multicreate.MapChooserScreen;
import com.brimeno.shoot.display.gui.multicreate.MultiplayerCreateScreen;
import com.brimeno.shoot.display.gui.multicreate.MultiplayerLobby;
import com.brimeno.shoot.display.gui.multicreate.MultiplayerScreen;
import com.brimeno.shoot.display.gui.multiplayer.InternetJoinPanel;
import com.brimeno.shoot.display.gui.multiplayer.JoinMenuPanel;
import com.brimeno.shoot.display.gui.multiplayer.LanJoinPanel;
import com.brimeno.shoot.display.gui.multiplayer.ServerFilterPanel;
import com.brimeno.shoot.display.gui.options.ControlOptionsScreen;
import com.brimeno.shoot.display.gui.options.DisplayOptionsScreen;
import com.brimeno.shoot.display.gui.options.OptionsMainScreen;
import com.brimeno.shoot.display.gui.options.PlayerOptionsScreen;
import com.brimeno.shoot.display.gui.options.SoundOptionsScreen;
import com.brimeno.shoot.display.gui.solo.SoloGameSettingsScreen;
import com.brimeno.shoot.display.gui.solo.SoloGameTypeScreen;
import com.brimeno.shoot.display.gui.solo.SoloMapChooserScreen;
import com.brimeno.shoot.display.gui.solo.SoloMenuScreen;
import com.brimeno.shoot.display.gui.scorelock.MapDetailsPanel;
import com.brimeno.shoot.display.gui.scorelock.ScoreMapChooser;
import com.brimeno.shoot.display.gui.widgets.MenuScreen;

public final class MainMenu extends BaseMenu {

    @Override
    public final void buildLayout() {
        this.addWidget(new MainScreen(this));
        this.addWidget(new SoloMenuScreen(this));
        this.addWidget(new SoloGameTypeScreen(this));
        this.addWidget(new SoloMapChooserScreen(this));
        this.addWidget(new SoloGameSettingsScreen(this));
        this.addWidget(new MultiplayerScreen(this));
        this.addWidget(new InternetJoinPanel(this));
        this.addWidget(new LanJoinPanel(this));

        // Kept in a local so that the same chooser instance is both added as a main-layer screen
        // and passed to the front-layer MapDetailsPanel.
        ScoreMapChooser mapChooser = new ScoreMapChooser(this);

        this.addWidget(mapChooser);
        this.addWidgetToLayer(new MapDetailsPanel(this, mapChooser), PanelLayerType.FRONT);

        this.addWidget(new JoinMenuPanel(this));
        this.addWidget(new MultiplayerCreateScreen(this));
        this.addWidget(new MultiplayerLobby(this));
        this.addWidget(new MapChooserScreen(this));
        this.addWidget(new OptionsMainScreen(this, "MAIN_SCREEN", false));
        this.addWidget(new DisplayOptionsScreen(this, false));
        this.addWidget(new ControlOptionsScreen(this));
        this.addWidget(new PlayerOptionsScreen(this, "OPTIONS_MAIN", false));
        this.addWidget(new SoundOptionsScreen(this, "OPTIONS_MAIN"));
        this.addWidget(new CreditsScreen(this));

        this.addWidgetToLayer(new LoginStatusBar(this), PanelLayerType.BACK);

        this.addWidgetToLayer(new LoginForm(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new RegisterForm(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new LoginPseudoPopup(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new AlertPopup(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new ConfirmPanel(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new ChoicePanel(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new PasswordPopup(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new DownloadingPanel(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new MapFilterPanel(this), PanelLayerType.FRONT);
        this.addWidgetToLayer(new ServerFilterPanel(this), PanelLayerType.FRONT);

        // Runs only after every front-layer popup above has been added, so it applies to all of
        // them.
        this.hidePanel(PanelLayerType.FRONT, true);
        this.findWidgetInLayerWithFlag("LOGIN_STATUS_BAR", true, PanelLayerType.BACK);

        this.pack();
        current = this;
    }

    /**
     * Every layered addition made in buildLayout goes through this override. Each back and front
     * widget therefore receives its own FullscreenKeyListener before the superclass places it in
     * the layer.
     */
    @Override
    public final void addWidgetToLayer(MenuScreen widget, PanelLayerType layer) {
        widget.addKeyListener(new FullscreenKeyListener(this));
        super.addWidgetToLayer(widget, layer);
    }

    @Override
    public final MenuScreen getMainPanel() {
        // Passing null for the front layer is the same call MenuKeyListener makes on Escape. The
        // returned panel is the one shown for MAIN_SCREEN in the main layer.
        this.showPanel("LOGIN_STATUS_BAR", PanelLayerType.BACK);
        this.showPanel((String) null, PanelLayerType.FRONT);
        return this.showPanel("MAIN_SCREEN", PanelLayerType.MAIN);
    }
}
