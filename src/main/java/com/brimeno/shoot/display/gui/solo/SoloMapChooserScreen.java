package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.dialog.MapSelectScreen;
import com.brimeno.shoot.display.gui.widgets.WidgetContainer;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.model.game.games.GameBase;
import com.brimeno.shoot.model.game.type.GameMode;

import java.util.List;

/**
 * The Class SoloMapChooserScreen.
 */
public final class SoloMapChooserScreen extends MapSelectScreen {
    /**
     * This is the screen id, used to navigate to this screen
     */
    private static String screenId = "SINGLEPLAYER_MAP_CHOOSER";

    /**
     * The current game
     */
    private GameBase game;

    /**
     * Constructor of the SoloMapChooserScreen
     *
     * @param screen the BaseMenu
     */
    public SoloMapChooserScreen(BaseMenu screen) {
        super(screen, screenId);
        // Passes false, so the mode can still be changed on this screen.
        this.disableGameTypeSelect(false);
    }

    /**
     * Build the widgets composing the screen.
     *
     * @param container the WidgetContainer
     */
    @Override
    public void buildLayout(WidgetContainer container) {
        super.buildLayout(container);
        setMessage("SKIRMISH - CHOOSE MAPS");
    }

    /**
     * See MapSelectScreen.startGame()<br/>
     * Copy the selected maps in the Game object and switch to the game settings screen
     *
     * @param maps the maps
     * @param mode the GameMode
     */
    @Override
    public void startGame(List maps, GameMode mode) {
        // An empty selection keeps the player here with an alert instead of moving on.
        if (maps.size() > 0) {
            // The mode picked on this screen replaces the one chosen earlier.
            game.switchGameType(mode);
        	// Clears before adding, so maps from an earlier pass are not kept twice.
        	game.getMaps().clear();
            game.getMaps().addAll(maps);
            screen.showScreen("SOLO_GAME_SETTINGS");
        } else {
            showAlert("You have to select at least one map");
        }
    }

    @Override
    public void goBack() {
        screen.showScreen("SOLO_GAME_TYPE");
    }

    @Override
    public void prepare() {
        // The game is read before super.prepare so populateSelectedMaps can preload the current mode and
        // maps.
        this.game = (GameBase) Game.current;
        populateSelectedMaps(game.getGameType().getGameMode(), game.getMaps());
        super.prepare();
    }

    @Override
    protected List getGameModes() {
        // The same mode list as the game type screen.
        return GameMode.getPublicBotModes();
    }

}
