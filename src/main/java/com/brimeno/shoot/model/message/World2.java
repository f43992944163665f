/*
 * Message box whose init adds a local beep sound, anchors the stack at the top of the orthographic
 * screen and wraps at half the screen width minus 2; a separate history keeps up to 20 raw
 * strings.
 */
package com.brimeno.shoot.model.message;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.display.ScreenInfo;
import com.brimeno.shoot.resources.audio.SoundEffect;

import java.util.ArrayList;
import java.util.List;

public class World2 extends MessageBox {
	private static int maxMessages = 20;
	private List messages = new ArrayList();
	private SoundEffect beepSound;

	public World2() {
	}

	@Override
	public void init() {
		super.init();
		beepSound = new SoundEffect("menu_beep",
				new String[] { "fx/menu_select3.wav",
						"fx/menu_select3.wav", "fx/menu_select3.wav",
						"fx/menu_select3.wav", "fx/menu_select3.wav" }, 0.6F,
				1.0F, 0, 0.0F);
		beepSound.markLocal();
		ScreenInfo screenInfo = GameEngine.getRenderer();
		setBaseY(screenInfo.getOrthoHeight());
		setWrapWidth(screenInfo.getOrthoWidth() / 2.0F - 2.0F);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The null check lets dispose run before init or twice.
		if (beepSound != null) {
			beepSound.dispose();
			beepSound = null;
		}
	}

	public final void beep() {
		beepSound.play();
	}

	public final void addToHistory(String message) {
		messages.add(message);
		// On the 21st string the oldest is dropped.
		if (messages.size() > maxMessages) {
			messages.remove(0);
		}
	}

	public final List getChatHistory() {
		return messages;
	}
}
