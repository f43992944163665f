/*
 * LAN server list: the shared list panel with its own title, whose sendCommand forwards each query
 * command to the client controller's LAN server query.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

public final class LanJoinPanel extends ServerListPanel {

  private static String panelId = "MULTI_JOIN_LAN";

  public LanJoinPanel(BaseMenu b) {
    super(b, panelId);
  }

  @Override
  public void buildLayout(WidgetContainer body) {
    super.buildLayout(body);

    setTitle2("MULTIPLAYER - JOIN LAN SERVER");
  }

  @Override
  protected void sendCommand(String command) {
    GameSession.getNetwork().getClientController().queryLanServers(command);
  }
}
