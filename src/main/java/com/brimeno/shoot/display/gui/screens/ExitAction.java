/*
 * Sends a SceneMessage with code 2 to the SceneManager when the exit entry is clicked; the screen
 * passed in is not kept.
 */
package com.brimeno.shoot.display.gui.screens;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class ExitAction implements ActionListener {
	ExitAction(MainScreen mainScreen) {
	}

	@Override
	public final void onAction(ActionEvent e) {
		SceneManager.sendMessage(new SceneMessage(2));	
	}

}
