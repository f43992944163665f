/*
 * Builds a new ServerFilter from the filter popup's widget values when APPLY is clicked, closes
 * the front layer, then passes the filter to the panel's FilterListener if one is set.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.type.GameMode;

final class ApplyFilterListener implements ActionListener {

  private ServerFilterPanel panel;

  ApplyFilterListener(ServerFilterPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onAction(ActionEvent event) {
    ServerFilter filter = new ServerFilter();
    filter.showEmpty = (Boolean) panel.showEmptyBox.getValue();
    filter.showFull = (Boolean) panel.showFullBox.getValue();
    filter.showPasswordProtected = (Boolean) panel.showPasswordBox.getValue();
    filter.friendsOnly = (Boolean) panel.friendsOnlyBox.getValue();
    // Null here means the ALL entry, which ServerFilter treats as no game type restriction.
    filter.gameType = (GameMode) panel.gameTypeBox.getValue();
    filter.serverName = panel.serverNameField.getText();
    panel.screen.showPanel(null, PanelLayerType.FRONT);
    if (panel.listener!=null) {
      panel.listener.onFilterChanged(filter);
    }
  }
}
