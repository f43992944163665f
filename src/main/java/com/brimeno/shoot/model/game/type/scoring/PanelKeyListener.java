/*
 * Keyboard handler for the scoreboard panel that reacts only to key code 1. Once every row is
 * revealed, that key posts scene message 106. Before then, it restarts the boom sound and reveals
 * all score rows at once. The same key therefore skips the animation first and leaves on a second
 * press.
 */
package com.brimeno.shoot.model.game.type.scoring;

import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class PanelKeyListener extends KeyListener {

	PanelKeyListener(ScoreboardPanel scoreboardPanel)  {
		panel = scoreboardPanel;
	}

	@Override
	public final void onKey(KeyEvent evt) {
		switch(evt.keyCode) {
		case 1:
			// leave once everything is shown, otherwise skip the reveal animation
			if(panel.revealed) {
				SceneMessage m;
				m = new SceneMessage(106);
				SceneManager.sendMessage(m);
			} else {
				panel.boomSound.stop();
				panel.boomSound.play();
				panel.revealScores();
			}
			break;
		}
		return;
	}
	ScoreboardPanel panel;
}
