/*
 * Action handler that recomputes the control mode: it tells applyControlMode whether the control
 * mode box now holds ControlType.FPS and whether the binding currently selected in the global
 * config has a device.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.model.creature.controllable.ControlType;

final class ControlTypeChangeListener implements ActionListener {
   private ControlOptionsScreen screen;

   ControlTypeChangeListener(ControlOptionsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.screen.applyControlMode(
            (ControlType) this.screen.controlModeBox.getValue() == ControlType.FPS,
            GameConfig.getInstance().selectedBinding.hasDevice());
   }
}
