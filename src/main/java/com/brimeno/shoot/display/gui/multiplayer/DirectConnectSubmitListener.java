/*
 * Starts a direct connection from the screen's IP and port text as a non-spectator, using the
 * login pseudo and an empty password; a later password prompt retries through PasswordListener.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class DirectConnectSubmitListener implements ActionListener {

  private DirectConnectPanel panel;

  DirectConnectSubmitListener(DirectConnectPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    panel.connect(panel.ipField.getTextWidget().getText(), panel.portField.getTextWidget().getText(), false, GameSession.getLogin().getPseudo(), "");
  }
}
