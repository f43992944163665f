/*
 * Action handler that makes the controller type chosen in the box active in the global config,
 * selects that binding's type on the session input, and reloads the screen from the binding.
 * setActiveType must run first, because both later steps read selectedBinding.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.config.binding.GameConfig;

final class SaveControlsListener implements ActionListener {
   private ControlOptionsScreen screen;

   SaveControlsListener(ControlOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      GameConfig.getInstance().setActiveType((String) this.screen.controllerBox.getValue());
      GameSession.getInput().selectController(GameConfig.getInstance().selectedBinding.getType());
      this.screen.loadSettings(GameConfig.getInstance().selectedBinding);
   }
}
