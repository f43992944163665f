/*
 * Escape on the join menu returns to the MULTIPLAYER screen, then clears the screen's input state;
 * other keys are ignored.
 */
package com.brimeno.shoot.display.gui.multiplayer;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class JoinMenuKeyListener extends KeyListener {

  private JoinMenuPanel panel;

  JoinMenuKeyListener(JoinMenuPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onKey(KeyEvent event) {
    // key code 1: escape
    if (event.keyCode==1) {
      panel.screen.showScreen("MULTIPLAYER");
      panel.screen.clearInputState();
    }
  }
}
