package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.resources.audio.SoundCallback;
import com.brimeno.shoot.util.Color2;

/**
 * Shows a message when its sound starts playing.
 */
public final class ChatMessageAction implements SoundCallback {

	/**
	 * Text shown in the world's message area in MESSAGE_COLOR once its sound starts; it uses
	 * Game.current, so a game must still be active at that moment.
	 */
	private String message;
	
	public ChatMessageAction(String message) {
		this.message = message;
	}
	
	@Override
	public void onStart() {
		Game.current.getWorld().showMessage(message, Color2.MESSAGE);
	}
}
