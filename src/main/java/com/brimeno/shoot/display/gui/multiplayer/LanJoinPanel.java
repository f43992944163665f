package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

/**
 * Server list that sends its queries to servers on the local network.
 */
public final class LanJoinPanel extends ServerListPanel {

  private static String panelId = "MULTI_JOIN_LAN";

  public LanJoinPanel(BaseMenu b) {
    super(b, panelId);
  }

  @Override
  public void dispatchEvent(WidgetContainer body) {
    super.dispatchEvent(body);

    setScreenTitle("MULTIPLAYER - JOIN LAN SERVER");
  }

  @Override
  protected void sendCommand(String command) {
    NetworkClient.getInstance().queryLanServers(command);
  }
}
