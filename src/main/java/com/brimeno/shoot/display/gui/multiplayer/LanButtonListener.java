/*
 * LAN game entry of the join menu; a click shows the MULTI_JOIN_LAN screen, with no readiness
 * check, unlike the internet entry.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class LanButtonListener implements ActionListener {

  private JoinMenuPanel panel;

  LanButtonListener(JoinMenuPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    panel.screen.showScreen("MULTI_JOIN_LAN");
  }
}
