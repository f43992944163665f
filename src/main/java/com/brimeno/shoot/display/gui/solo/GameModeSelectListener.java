package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.model.game.type.GameMode;

/**
 * Binds one game mode to its row so a click selects that mode.
 */
final class GameModeSelectListener implements ActionListener {
    private GameMode mode;
    private SoloGameTypeScreen screen;

    /**
     * Instantiates a new game mode select listener.
     *
     * @param screen the SoloGameTypeScreen
     * @param gameMode the GameMode
     */
    public GameModeSelectListener(SoloGameTypeScreen screen, GameMode gameMode) {
        this.screen = screen;
        this.mode = gameMode;
    }

    @Override
    public void onAction(ActionEvent e) {
        // Switches the game type, clears the maps and opens the map chooser.
        screen.selectGameMode(mode);
    }
}
