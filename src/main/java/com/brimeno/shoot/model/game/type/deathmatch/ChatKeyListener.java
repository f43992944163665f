/*
 * Routes key presses on the deathmatch score panel: the chat binding opens the in-game chat
 * screen, and key code 1 posts scene message 106.
 */
package com.brimeno.shoot.model.game.type.deathmatch;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class ChatKeyListener extends KeyListener {

	private ScorePanel scorePanel;

	ChatKeyListener(ScorePanel sp) {
		this.scorePanel = sp;
	}

	@Override
	public final void onKey(KeyEvent e) {
		// The chat binding is read on every press and checked first, so if chat is bound to code 1
		// no scene message is sent.
		if (e.keyCode == GameConfig.getInstance().selectedBinding.chat.value) {
			// forward to chat
			this.scorePanel.screen.showScreen("INGAME_CHAT");
		} else if (e.keyCode == 1) {
			SceneMessage msg = new SceneMessage(106);
			SceneManager.sendMessage(msg);
		}
	}

}
