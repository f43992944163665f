/*
 * Action handler that calls applyChanges on its display options screen, which stores the chosen
 * values, saves the config and restarts or refreshes the display.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ApplyDisplayListener implements ActionListener {
   private DisplayOptionsScreen screen;

   ApplyDisplayListener(DisplayOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.applyChanges();
   }
}
