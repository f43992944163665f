/*
 * Copies the fourteen checkbox values of a DebugOptionsScreen into the static Log2 flags when the
 * APPLY button built by that screen fires; the screen itself is not changed or closed.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.util.Log2;

final class ApplyDebugListener implements ActionListener {
	private DebugOptionsScreen dialog;
	
	ApplyDebugListener (DebugOptionsScreen dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAction(ActionEvent e) {
		// Each value is cast and unboxed, so a box whose value is not a non-null Boolean throws
		// here, leaving any flags assigned above it already changed.
		Log2.lights = (Boolean) dialog.lightsCheckbox.getValue();
		Log2.shadows = (Boolean) dialog.shadowsCheckbox.getValue();
		Log2.players = (Boolean) dialog.playersCheckbox.getValue();
		Log2.collisions = (Boolean) dialog.collisionsCheckbox.getValue();
		Log2.mapGraph = (Boolean) dialog.mapGraphCheckbox.getValue();
		
		// These nine flags come from the screen's left column; the five above come from its right
		// column.
		Log2.osdInfo = (Boolean) dialog.osdInfoCheckbox.getValue();
		Log2.renderInfo = (Boolean) dialog.renderInfoCheckbox.getValue();
		Log2.networkInfo = (Boolean) dialog.networkInfoCheckbox.getValue();
		Log2.timingInfo = (Boolean) dialog.timingInfoCheckbox.getValue();
		Log2.poolsInfo = (Boolean) dialog.poolsInfoCheckbox.getValue();
		Log2.lightingInfo = (Boolean) dialog.lightingInfoCheckbox.getValue();
		Log2.playerInfo = (Boolean) dialog.playerInfoCheckbox.getValue();
		Log2.cameraInfo = (Boolean) dialog.cameraInfoCheckbox.getValue();
		Log2.screenInfo = (Boolean) dialog.screenInfoCheckbox.getValue();
	}
}
