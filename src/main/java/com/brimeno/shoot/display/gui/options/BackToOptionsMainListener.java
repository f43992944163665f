/*
 * Action handler that switches the control options screen's menu to the panel named OPTIONS_MAIN
 * without saving anything from the controls screen.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class BackToOptionsMainListener implements ActionListener {
   private ControlOptionsScreen screen;

   BackToOptionsMainListener(ControlOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.screen.showScreen("OPTIONS_MAIN");
   }
}
