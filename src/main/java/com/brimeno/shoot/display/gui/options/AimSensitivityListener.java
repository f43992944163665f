/*
 * Action handler that reads the owner's music volume setting as a Float and passes it straight
 * into the owner's audio volumes as the music volume.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class AimSensitivityListener implements ActionListener {
   private SoundOptionsScreen owner;

   AimSensitivityListener(SoundOptionsScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onAction(ActionEvent event) {
      this.owner.audioVolumes.setMusicVolume((Float) this.owner.musicVolumeSetting.getValue());
   }
}
