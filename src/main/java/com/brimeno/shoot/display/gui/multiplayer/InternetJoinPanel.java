/*
 * Internet counterpart of LanJoinPanel: it sets its own title, and its sendCommand routes the list
 * panel's query commands to queryInternetServers instead of the LAN query.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;

/**
 * Server list that sends its queries to internet servers through the client controller.
 */
public final class InternetJoinPanel extends ServerListPanel {

  private static String panelId = "MULTI_JOIN_INTERNET";

  public InternetJoinPanel(BaseMenu b) {
    super(b, panelId);
  }

  @Override
  public void buildLayout(WidgetContainer body) {
    super.buildLayout(body);

    setTitle2("MULTIPLAYER - JOIN INTERNET SERVER");
  }

  @Override
  protected void sendCommand(String command) {
    // The command text is passed through unchanged.
    GameSession.getNetwork().getClientController().queryInternetServers(command);
  }
}
