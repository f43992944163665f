/*
 * Final step of a login chain for the pseudo-login popup. On success, non-standard accounts get
 * the typed pseudo saved to the player config; then entity message 154 is sent and the front panel
 * is set to null. On failure with a message, the error is shown in the window. Either way, the
 * submitting flag is cleared and false is returned.
 */
package com.brimeno.shoot.display.gui.dialog;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.config.binding.PlayerSettings;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.model.creature.AccountType;
import com.brimeno.shoot.model.login.chain.ChainHandler;

final class LoginResultHandler extends ChainHandler
{
	private LoginPseudoPopup loginPanel;

	LoginResultHandler(LoginPseudoPopup panel)
	{
		super();
		this.loginPanel = panel;
	}

	@Override
	protected final boolean handle(boolean success, String errorMsg)
	{
		if (success)
		{
			// Only accounts whose type is not STANDARD have the pseudo field written and the
			// config saved.
			if (loginPanel.loginService.getAccountType() != AccountType.STANDARD)
			{
				PlayerSettings player = GameConfig.getInstance().player;
				player.pseudo = loginPanel.pseudoField.getText();
				GameConfig.getInstance().save();
			}
			EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.TARGET, (short) 154);
			GameEngine.getEntities().sendMessage(msg);
			loginPanel.screen.showPanel((String) null, PanelLayerType.FRONT);
		}
		else if (errorMsg != null)
		{
			loginPanel.window.setError(errorMsg);
		}
		// Reset on success and on failure alike, including a failure that has no error message.
		loginPanel.submitting = false;
		return false;
	}
}
