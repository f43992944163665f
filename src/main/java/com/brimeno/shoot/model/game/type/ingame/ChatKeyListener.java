/*
 * Handles keys on the score panel: the configured chat key switches to the chat screen, and escape
 * posts a scene message to the scene manager.
 */
package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class ChatKeyListener extends KeyListener {

	private TeamScorePanel panel;

	ChatKeyListener(TeamScorePanel panel) {
		this.panel = panel;
	}

	/**
	 * The chat binding is checked first, so if chat were bound to key code 1, escape would open
	 * the chat instead.
	 */
	@Override
	public final void onKey(KeyEvent event) {

		// the key to open the chat window
		if (event.keyCode == GameConfig.getInstance().selectedBinding.chat.value) {
			panel.screen2.showScreen("INGAME_CHAT");
		}

		// key code 1 is escape
		else if (event.keyCode == 1) {
			SceneManager.sendMessage(new SceneMessage(106));
		}
	}
}
