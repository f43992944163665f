/*
 * Callback that ExitGameListener passes to showConfirm; its onConfirm sends scene message 2, while
 * the exit-to-menu callback sends 107.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.dialog.ConfirmCallback;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class ConfirmExitGameListener implements ConfirmCallback {
	private ExitGameListener controller;
	
	ConfirmExitGameListener (ExitGameListener controller) {
	}

	@Override
	public final void onConfirm() {
		// exit the game
		SceneManager.sendMessage(new SceneMessage(2));
	}
}
