/*
 * Key handler that, for key code 1 only, returns the control options menu to OPTIONS_MAIN and then
 * clears the menu's input state; other keys are ignored.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeToOptionsMainListener extends KeyListener {
   private ControlOptionsScreen screen;

   EscapeToOptionsMainListener(ControlOptionsScreen screen) {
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
