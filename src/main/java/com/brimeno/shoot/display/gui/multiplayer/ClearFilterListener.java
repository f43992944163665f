/*
 * Resets the popup's widgets to the defaults of a fresh ServerFilter; the popup stays open and no
 * listener is told until APPLY.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ClearFilterListener implements ActionListener {

  private ServerFilterPanel panel;

  ClearFilterListener(ServerFilterPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    ServerFilter filter = new ServerFilter();
    panel.setFilter(filter);
  }
}
