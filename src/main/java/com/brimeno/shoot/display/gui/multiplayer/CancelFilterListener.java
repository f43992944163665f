/*
 * Closes the filter popup by clearing the front panel layer, without building a filter or
 * notifying the panel's FilterListener.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class CancelFilterListener implements ActionListener {

  private ServerFilterPanel panel;

  CancelFilterListener(ServerFilterPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    panel.screen.showPanel(null, PanelLayerType.FRONT);
  }
}
