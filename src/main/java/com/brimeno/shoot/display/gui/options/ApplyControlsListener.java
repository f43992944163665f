/*
 * Action handler that forwards each click to the control options screen's saveSettings and holds
 * no state beyond that screen reference.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ApplyControlsListener implements ActionListener {
   private ControlOptionsScreen screen;

   ApplyControlsListener(ControlOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.saveSettings();
   }
}
