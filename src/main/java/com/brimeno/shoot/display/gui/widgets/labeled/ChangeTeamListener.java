/*
 * Turns a click on a player row's team marker into a PLAYER_CHANGE_TEAM message that carries that
 * row's player and is queued on the screen rather than handled inline.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.event.Message;

final class ChangeTeamListener implements ActionListener {
    private PlayerItem owner;

    ChangeTeamListener(PlayerItem item) {
        this.owner = item;
    }

    @Override
    public final void onAction(ActionEvent event) {
        Message msg = new Message("PLAYER_CHANGE_TEAM", this.owner.player);
        this.owner.screen.enqueueMessage(msg);
    }
}
