package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

/**
 * Gives focus to the chat input when the chat widget itself is clicked.
 *
 */
final class ChatCloseClickListener implements ActionListener {
	
	private IngameChatWidget chat;
	
	ChatCloseClickListener(IngameChatWidget chat) {
		this.chat = chat;
	}
	
	@Override
	public final void onAction(ActionEvent e) {
		
		chat.screen2.setFocus(chat.inputField);
		chat.inputField.setActive(true);
	}
}
