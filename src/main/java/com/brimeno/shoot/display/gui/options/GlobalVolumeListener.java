/*
 * Click listener for the global volume combo box that pushes the selected value straight into the
 * audio volumes, before any save to the sound settings.
 */
package com.brimeno.shoot.display.gui.options;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class GlobalVolumeListener implements ActionListener {
	private SoundOptionsScreen screen;

	GlobalVolumeListener(SoundOptionsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onAction(ActionEvent event) {
		this.screen.audioVolumes.setGlobalVolume((Float) this.screen.globalVolumeSetting.getValue());
	}
}
