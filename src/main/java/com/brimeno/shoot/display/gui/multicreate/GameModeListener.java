/*
 * Handles a pick in the lobby's game type combo by storing the picked mode and putting the combo
 * back on the current mode. It then either applies the change at once or first asks for
 * confirmation.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.type.GameMode;

final class GameModeListener implements ActionListener {

	final MultiplayerLobby screen;

	GameModeListener(MultiplayerLobby screen) {
		this.screen = screen;
	}

	@Override
	public void onAction(ActionEvent event) {
		GameMode used = screen.game.getGameType().getGameMode();
		screen.gameMode = (GameMode)screen.gameTypeCombo.getValue();
		// Reverting the combo here means a declined confirm leaves it showing the mode still in
		// use.
		screen.gameTypeCombo.setValue(used);
		// Confirmation is asked only when the map type differs and at least one map is selected;
		// with zero maps the change applies at once.
		if( !used.getMapType().equals(screen.gameMode.getMapType()) && screen.game.getMaps().size() > 0 ) {
			screen.showConfirm("Changing the game type will reset your map selection.\nAre you sure you want to continue ?", new GameModeConfirmListener(this));
		} else { 
			screen.onGameTypeChanged(used, screen.gameMode);
		}
	}

}
