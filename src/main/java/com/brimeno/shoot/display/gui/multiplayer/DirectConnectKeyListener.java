package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class DirectConnectKeyListener extends KeyListener {

  private DirectConnectPanel panel;

  DirectConnectKeyListener(DirectConnectPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onKey(KeyEvent event) {
    // key code 1: escape
    if (event.keyCode==1) {
      // openPanel also destroys the Game that prepare created.
      panel.openPanel("MULTI_JOIN_MENU");
      // Resets input so the escape press is not handled again by the next panel.
      panel.screen.clearInputState();
    }
  }
}
