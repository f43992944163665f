/*
 * Key handler that, for key code 1 only, returns the display options menu to OPTIONS_MAIN without
 * applying edits, then clears the menu's input state; other keys are ignored.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeToOptionsMainListener2 extends KeyListener {
   private DisplayOptionsScreen screen;

   EscapeToOptionsMainListener2(DisplayOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onKey(KeyEvent event) {
      if (event.keyCode == 1) {
         this.screen.screen.showScreen("OPTIONS_MAIN");
         this.screen.screen.clearInputState();
      }
   }
}
