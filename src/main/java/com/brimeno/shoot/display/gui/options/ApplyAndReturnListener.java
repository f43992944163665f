/*
 * Action handler that first applies the owner's volume settings and only then shows the owner's
 * stored next screen, so the volumes are set before leaving.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class ApplyAndReturnListener implements ActionListener {
   private SoundOptionsScreen owner;

   ApplyAndReturnListener(SoundOptionsScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.owner.applyVolumes();
      this.owner.screen.showScreen(this.owner.nextScreen);
   }
}
