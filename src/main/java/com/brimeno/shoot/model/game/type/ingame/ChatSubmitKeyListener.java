package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.model.game.Game;

import org.lwjgl.input.Keyboard;

/**
 * Sends the typed line when Enter or keypad Enter is pressed in the chat input.
 */
final class ChatSubmitKeyListener extends KeyListener {
	
	private IngameChatWidget chat;
	
	ChatSubmitKeyListener(IngameChatWidget chat) {
		this.chat = chat;
	}
	
	/**
	 * When enter is pressed in the chat box, we send it.
	 */
	@Override
	public final void onKey(KeyEvent e) {
		// Only react while the text field is active.
		if(!chat.inputField.isActive()) {
			return;
		}
		
		if(e.keyCode == Keyboard.KEY_RETURN || e.keyCode == Keyboard.KEY_NUMPADENTER) {
			// send the chat
			if(chat.inputField.getText().equals("")) {
				chat.screen2.getMainPanel();
				return;
			}
			
			Game.current.onChat(Game.current.getLocalPlayer(), chat.inputField.getText());
			// The field is cleared before the input is hidden so the next open starts empty.
			chat.inputField.setText("");
			chat.screen2.getMainPanel();
		}
	}
}
