/*
 * Turns a click on a player row's cross button into a PLAYER_KICK message that carries that row's
 * player and is queued on the screen for later handling.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.event.Message;

final class KickListener implements ActionListener {
    private PlayerItem owner;

    KickListener(PlayerItem item) {
        this.owner = item;
    }

    @Override
    public final void onAction(ActionEvent event) {
        Message msg = new Message("PLAYER_KICK", this.owner.player);
        this.owner.screen.enqueueMessage(msg);
    }
}
