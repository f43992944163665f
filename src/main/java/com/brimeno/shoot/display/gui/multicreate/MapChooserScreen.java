/*
 * Map picker for a hosted game. It loads the server game's current mode and maps into the
 * selection, then writes the confirmed choice back to the game and broadcasts it to clients.
 * prepare must run before startGame, because it fills the game field that startGame uses.
 * Confirming and going back both return to previousScreen, or to MULTI_LOBBY when that is null.
 */
package com.brimeno.shoot.display.gui.multicreate;

import com.brimeno.shoot.GameSession;
import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.MapSelectScreen;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.model.game.games.ServerGame2;
import com.brimeno.shoot.model.game.type.GameMode;
import com.brimeno.shoot.network.messages.game.GameStateUpdate;

import java.util.List;

public final class MapChooserScreen extends MapSelectScreen {

	private static String screenName = "MULTIPLAYER_MAP_CHOOSER";
	private ServerGame2 game;
	/**
	 * Nothing in this class assigns this field, so it stays null here and both exits lead to
	 * MULTI_LOBBY.
	 */
	private String previousScreen;

	public MapChooserScreen(BaseMenu menu) {
		super(menu, screenName);
		this.disableGameTypeSelect(false);
	}

	@Override
	public final void buildLayout(WidgetContainer container) {
		super.buildLayout(container);
		this.setMessage("MULTIPLAYER - CHOOSE MAPS");
		this.setNextButtonText("CONFIRM SELECTION");
	}

	@Override
	public final void startGame(List maps, GameMode mode) {
		this.game.switchGameType(mode);
		// Clearing before addAll replaces the map list instead of appending to the old maps.
		this.game.getMaps().clear();
		this.game.getMaps().addAll(maps);
		GameStateUpdate update = new GameStateUpdate(this.game);
		GameSession.getNetwork().getServerController().broadcast(update, true);
		this.screen.showScreen(this.previousScreen == null?"MULTI_LOBBY":this.previousScreen);
	}

	@Override
	public final void goBack() {
		this.screen.showScreen(this.previousScreen == null?"MULTI_LOBBY":this.previousScreen);
	}

	@Override
	public final void prepare() {
		this.game = ServerGame2.getInstance();
		this.populateSelectedMaps(this.game.getGameType().getGameMode(), this.game.getMaps());
		super.prepare();
	}

	@Override
	protected final List getGameModes() {
		return GameMode.getPublicModes();
	}
}
