/*
 * Key handler for the in-game menu: key code 1 sends scene message 108, the same result as the
 * Back to game item; any other key does nothing.
 */
package com.brimeno.shoot.display.gui.menu;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class IngameEscapeListener extends KeyListener {
	private IngameMenuScreen dialog;
	
	IngameEscapeListener (IngameMenuScreen dialog) {
	}

	@Override
	public final void onKey(KeyEvent e) {
		// escape key returns to the game
		if(e.keyCode == 1) {
			SceneManager.sendMessage(new SceneMessage(108));
		}
	}
}
