/*
 * Applies the deferred game mode switch once the player confirms the dialog warning that the map
 * selection will be reset.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.dialog.ConfirmCallback;

final class GameModeConfirmListener implements ConfirmCallback {

	private GameModeListener parent;

	GameModeConfirmListener(GameModeListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.screen.onGameTypeChanged(parent.screen.game.getGameType().getGameMode(), parent.screen.gameMode);
	}

}
