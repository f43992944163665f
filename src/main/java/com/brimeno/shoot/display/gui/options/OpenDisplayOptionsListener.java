/*
 * Action handler attached to the DISPLAY item of the options main screen; each click asks that
 * screen's menu to show DISPLAY_OPTIONS, the name DisplayOptionsScreen registers with.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class OpenDisplayOptionsListener implements ActionListener {
   private OptionsMainScreen screen;

   OpenDisplayOptionsListener(OptionsMainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.screen.showScreen("DISPLAY_OPTIONS");
   }
}
