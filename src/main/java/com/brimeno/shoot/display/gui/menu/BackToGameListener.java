/*
 * Handles the in-game menu's Back to game item by sending scene message 108, the same message
 * IngameEscapeListener and ChangeTeamListener send.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class BackToGameListener implements ActionListener {
	private IngameMenuScreen dialog;
	
	BackToGameListener (IngameMenuScreen dialog) {
	}

	@Override
	public final void onAction(ActionEvent e) {
		// return to the game
		SceneManager.sendMessage(new SceneMessage(108));
	}
}
