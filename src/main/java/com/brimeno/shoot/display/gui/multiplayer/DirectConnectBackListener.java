/*
 * BACK button of the direct connect screen: returns to the join menu through openPanel, which also
 * destroys the client Game prepared for this screen.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class DirectConnectBackListener implements ActionListener {

  private DirectConnectPanel panel;

  DirectConnectBackListener(DirectConnectPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    panel.openPanel("MULTI_JOIN_MENU");
  }
}
