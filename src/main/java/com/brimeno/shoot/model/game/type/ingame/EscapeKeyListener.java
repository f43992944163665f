/*
 * Key listener for the chat widget: on escape it calls the chat screen's getMainPanel, and it
 * ignores every other key whether or not the input field is active.
 */
package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;

import org.lwjgl.input.Keyboard;

final class EscapeKeyListener extends KeyListener {
	
	private IngameChatWidget chat;
	
	EscapeKeyListener(IngameChatWidget chat) {
		this.chat = chat;
	}
	
	@Override
	public final void onKey(KeyEvent e) {
		// Allows escape key to close the chat
		if(e.keyCode == Keyboard.KEY_ESCAPE) {
			chat.screen2.getMainPanel();
		}
	}
}
