/*
 * Join menu offering internet, LAN and direct connect entries plus BACK and escape. The internet
 * entry is enabled only while NetSettings reports ready, which is checked when the menu is built,
 * when it is prepared and whenever a network state message arrives.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.DialogPanelBase;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsItem;
import com.brimeno.shoot.display.gui.widgets.settings.SettingsPanel;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.network.NetSettings;

/**
 * Join multiplayer game submenu
 */
public final class JoinMenuPanel extends DialogPanelBase {

  private static String panelId = "MULTI_JOIN_MENU";
  SettingsItem          internetButton;

  public JoinMenuPanel(BaseMenu b) {
    super(b, panelId);
  }

  @Override
  public void buildLayout(WidgetContainer body) {
    super.showMessage(body, "MULTIPLAYER - JOIN SERVER");

    SettingsPanel panel = createCombo(body);
    internetButton = new SettingsItem(panel, "Internet game");
    internetButton.addClickListener(new InternetButtonListener(this));
    if (!NetSettings.getInstance().isReady()) {
      internetButton.setDisabled(true);
    }
    SettingsItem lanButton = new SettingsItem(panel, "LAN game");
    lanButton.addClickListener(new LanButtonListener(this));


     SettingsItem directButton = new SettingsItem(panel, "Direct connect");
     directButton.addClickListener(new DirectButtonListener(this));
    directButton.setDisabled(true);

    addButton("BACK", new JoinMenuBackListener(this));

    JoinMenuKeyListener jmkl = new JoinMenuKeyListener(this);
    addKeyListener(jmkl);
  }

  @Override
  public void prepare() {
    super.prepare();
    // prepare only ever disables; re-enabling happens solely in handleMessage, so a menu shown
    // while not ready stays disabled until that message arrives.
    if (!NetSettings.getInstance().isReady()) {
      internetButton.setDisabled(true);
    }
  }

  @Override
  public boolean handleMessage(EntityMessage message) {
    switch (message.type) {
      // network state changed
      case 154:
        // Sets the state both ways, so the button follows readiness in either direction; the
        // message still goes on to the base handler.
        internetButton.setDisabled(!NetSettings.getInstance().isReady());
        break;
    }
    return super.handleMessage(message);
  }
}
