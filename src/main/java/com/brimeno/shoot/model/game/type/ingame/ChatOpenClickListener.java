package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

/**
 * Opens chat (by giving focus to text box) when the log is clicked
 */
final class ChatOpenClickListener implements ActionListener {
	
	private IngameChatWidget chat;
	
	ChatOpenClickListener(IngameChatWidget chat) {
		this.chat = chat;
	}
	
	@Override
	public final void onAction(ActionEvent e) {
		
		chat.screen2.setFocus(chat.inputField);
		chat.inputField.setActive(true);
	}
}
