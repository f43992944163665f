/*
 * Action handler that switches the display options screen's menu to the OPTIONS_MAIN panel without
 * applying or saving any of the edited display values.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackToOptionsMainListener2 implements ActionListener {
   private DisplayOptionsScreen screen;

   BackToOptionsMainListener2(DisplayOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.screen.showScreen("OPTIONS_MAIN");
   }
}
