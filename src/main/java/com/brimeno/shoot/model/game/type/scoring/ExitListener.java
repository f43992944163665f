/*
 * Button listener that, on each click, posts a new scene message with code 112 to the
 * SceneManager; it does not keep the panel it receives.
 */
package com.brimeno.shoot.model.game.type.scoring;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.engine.scene.SceneMessage;

final class ExitListener implements ActionListener {
	
	ExitListener(ScoreboardPanel scoreboardPanel) {
	}

	@Override
	public final void onAction(ActionEvent aev)
	{
        SceneMessage m = null;
        m = new SceneMessage(112);

		SceneManager.sendMessage(m);
	}
	
}
