/*
 * Opens the internet server list from the join menu, but only while the button is enabled, which
 * JoinMenuPanel ties to NetSettings readiness.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class InternetButtonListener implements ActionListener {

  private JoinMenuPanel panel;

  InternetButtonListener(JoinMenuPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    if (!panel.internetButton.isDisabled()) {
      panel.screen.showScreen("MULTI_JOIN_INTERNET");
    }
  }
}
