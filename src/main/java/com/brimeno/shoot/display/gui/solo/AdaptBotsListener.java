/*
 * Keeps the bot count control in step with the "Adapt nb bots" checkbox: on each click it reads
 * the checkbox and has the settings screen hide the count while adapting is on.
 */
package com.brimeno.shoot.display.gui.solo;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;

final class AdaptBotsListener implements ActionListener {
    private SoloGameSettingsScreen screen;

    /**
     * Instantiates a new adapt bots listener.
     *
     * @param screen the SoloGameSettingsScreen
     */
    AdaptBotsListener(SoloGameSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAction(ActionEvent e) {
        screen.updateBotCountVisibility((Boolean) screen.adaptBotsField.getValue());
    }
}
