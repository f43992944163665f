package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

/**
 * Server list that sends its queries to internet servers through NetworkClient.
 */
public final class InternetJoinPanel extends ServerListPanel {

  private static String panelId = "MULTI_JOIN_INTERNET";

  public InternetJoinPanel(BaseMenu b) {
    super(b, panelId);
  }

  @Override
  public void dispatchEvent(WidgetContainer body) {
    super.dispatchEvent(body);

    setScreenTitle("MULTIPLAYER - JOIN INTERNET SERVER");
  }

  @Override
  protected void sendCommand(String command) {
    NetworkClient.getInstance().queryInternetServers(command);
  }
}
