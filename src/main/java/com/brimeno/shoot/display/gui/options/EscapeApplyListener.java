/*
 * Key handler that reacts only to key code 1: it applies the owner's volumes, shows the owner's
 * next screen, then clears the menu's input state.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

final class EscapeApplyListener extends KeyListener {
   private SoundOptionsScreen owner;

   EscapeApplyListener(SoundOptionsScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onKey(KeyEvent event) {
      if (event.keyCode == 1) {
         this.owner.applyVolumes();
         this.owner.screen.showScreen(this.owner.nextScreen);
         this.owner.screen.clearInputState();
      }
   }
}
