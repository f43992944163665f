/*
 * Action handler attached to the CONTROLS item of the options main screen; each click asks that
 * screen's menu to show the CONTROL_OPTIONS panel.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class OpenControlOptionsListener implements ActionListener {
   private OptionsMainScreen screen;

   OpenControlOptionsListener(OptionsMainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.screen.showScreen("CONTROL_OPTIONS");
   }
}
