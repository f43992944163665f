/*
 * BACK button of the join menu; it shows the MULTIPLAYER screen and, unlike the escape key
 * handler, does not clear the input state.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class JoinMenuBackListener implements ActionListener {

  private JoinMenuPanel panel;

  JoinMenuBackListener(JoinMenuPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    panel.screen.showScreen("MULTIPLAYER");
  }
}
