/*
 * Sends the lobby's chat input as a ChatMessage when Enter is pressed while that input is active.
 * The message is tagged with the logged-in player's pseudo, and afterwards the input is cleared
 * and the select sound plays.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.network.messages.game.ChatMessage;

final class ChatKeyListener extends KeyListener {

	private MultiplayerLobby screen;

	ChatKeyListener(MultiplayerLobby screen) {
		this.screen = screen;
	}

	@Override
	public void onKey(KeyEvent e) {
		// 28 = Enter, 156 = keypad Enter
		if( screen.chatInput.isActive() && (e.keyCode == 28 || e.keyCode == 156) ) {
			ChatMessage msg = new ChatMessage();
			msg.who = GameSession.getLogin().getPseudo();
			msg.message = screen.chatInput.getText();
			GameSession.getNetwork().getClientController().send(msg);
			// Clearing the field after sending means the next Enter sends only newly typed text.
			screen.chatInput.setText("");
			screen.screen.requestSelectSound();
		}
	}

}
