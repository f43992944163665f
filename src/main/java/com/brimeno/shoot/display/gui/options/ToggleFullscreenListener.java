/*
 * Action handler on the fullscreen checkbox. While the box is enabled, it swaps the resolution
 * list to the modes for the new checkbox value and reselects the previous label, such as 1280x720,
 * in the new list.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ToggleFullscreenListener implements ActionListener {
   private DisplayOptionsScreen screen;

   ToggleFullscreenListener(DisplayOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      if (!this.screen.fullscreenBox.isDisabled()) {
         String label = this.screen.resolutionBox.getLabel();
         this.screen.resolutionBox.setItems(DisplayOptionsScreen.resolutionItems(((Boolean) this.screen.fullscreenBox.getValue()).booleanValue()));
         this.screen.resolutionBox.getDropdown().selectByLabel(label);
      }

   }
}
