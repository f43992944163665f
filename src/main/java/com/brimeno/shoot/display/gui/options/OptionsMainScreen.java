/*
 * Top-level options panel registered as OPTIONS_MAIN, the name the sub-screens' back and key
 * handlers return to. buildLayout fills a panel with DISPLAY, SOUND, CONTROLS and PLAYER entries;
 * the first three open their sub-panels by name. PLAYER, the BACK button and the key listener each
 * hand this screen to their own listener.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.network.NetSettings;

public final class OptionsMainScreen extends DialogPanelBase {
   private static String screenName = "OPTIONS_MAIN";
   String nextScreen;
   private boolean inGame;

   public OptionsMainScreen(BaseMenu menu, String nextScreen, boolean inGame) {
      super(menu, "OPTIONS_MAIN");
      this.nextScreen = nextScreen;
      this.inGame = inGame;
   }

   @Override
   public final void buildLayout(WidgetContainer container) {
      super.showMessage(container, "OPTIONS");
      SettingsPanel panel = this.createCombo(container);
      SettingsItem displayItem;
      (displayItem = new SettingsItem(panel, "DISPLAY")).addClickListener(new OpenDisplayOptionsListener(this));
      SettingsItem soundItem;
      (soundItem = new SettingsItem(panel, "SOUND")).addClickListener(new OpenSoundOptionsListener(this));
      // CONTROLS is left out only when the menu is opened in game and the network settings report
      // a spectator; out of game, or for a non-spectator in game, it is always added.
      if (!this.inGame || !NetSettings.getInstance().isSpectator()) {
         SettingsItem controlsItem;
         (controlsItem = new SettingsItem(panel, "CONTROLS")).addClickListener(new OpenControlOptionsListener(this));
      }

      SettingsItem playerItem;
      (playerItem = new SettingsItem(panel, "PLAYER")).addClickListener(new ShowPlayerOptionsListener(this));
      this.addButton("BACK", new ShowCurrentScreenListener(this));
      this.addKeyListener(new CloseScreenKeyListener(this));
   }
}
