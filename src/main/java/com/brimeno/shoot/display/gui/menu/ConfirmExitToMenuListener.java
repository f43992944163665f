/*
 * Callback that ExitToMenuListener passes to showConfirm; its onConfirm sends scene message 107,
 * whereas the Exit game callback sends 2 after the same prompt text.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.dialog.ConfirmCallback;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class ConfirmExitToMenuListener implements ConfirmCallback {
	private ExitToMenuListener controller;
	
	ConfirmExitToMenuListener (ExitToMenuListener controller) {
	}

	@Override
	public final void onConfirm() {
		// leave to the main menu
		SceneManager.sendMessage(new SceneMessage(107));
	}
}
