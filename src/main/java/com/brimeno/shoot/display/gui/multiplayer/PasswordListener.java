/*
 * Retries the connection when the password popup is submitted, reusing the address, port,
 * spectator flag and pseudo the panel stored in its last connect call.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.dialog.SubmitListener;

final class PasswordListener implements SubmitListener {

  private ConnectPanel connectPanel;

  PasswordListener(ConnectPanel panel) {
    connectPanel = panel;
  }

  @Override
  public void onSubmit(String password) {
    connectPanel.connect(connectPanel.serverAddress, connectPanel.serverPort, connectPanel.spectator, connectPanel.pseudo, password);
  }
}
