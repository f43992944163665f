/*
 * Action handler that asks the owner to save its volume settings and shows the owner's next screen
 * only when that save returns true; otherwise the screen stays put.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ConditionalReturnListener implements ActionListener {
   private SoundOptionsScreen owner;

   ConditionalReturnListener(SoundOptionsScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onAction(ActionEvent event) {
      if (this.owner.saveVolumeSettings()) {
         this.owner.screen.showScreen(this.owner.nextScreen);
      }
   }
}
