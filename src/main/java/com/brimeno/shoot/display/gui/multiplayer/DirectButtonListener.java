/*
 * Click listener for the join menu's direct connect entry, which JoinMenuPanel creates already
 * disabled.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class DirectButtonListener implements ActionListener {

  private JoinMenuPanel panel;

  DirectButtonListener(JoinMenuPanel panel) {
  }

  @Override
  public void onAction(ActionEvent event) {
  }
}
