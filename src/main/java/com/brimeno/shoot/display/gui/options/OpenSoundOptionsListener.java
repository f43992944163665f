/*
 * Action handler attached to the SOUND item of the options main screen; each click asks that
 * screen's menu to show the panel named OPTIONS_SOUND.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class OpenSoundOptionsListener implements ActionListener {
   private OptionsMainScreen screen;

   OpenSoundOptionsListener(OptionsMainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.screen.showScreen("OPTIONS_SOUND");
   }
}
