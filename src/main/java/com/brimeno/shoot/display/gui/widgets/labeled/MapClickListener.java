/*
 * Click handler for a map row's remove cross. It queues a message named after the row's map name
 * with the row attached, then marks the event consumed.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.event.ActionEvent;
import com.brimeno.shoot.display.gui.event.ActionListener;
import com.brimeno.shoot.display.gui.event.Message;

final class MapClickListener implements ActionListener {
    private MapItem owner;

    MapClickListener(MapItem item) {
        this.owner = item;
    }

    @Override
    public final void onAction(ActionEvent event) {
        Message msg = new Message(this.owner.mapName, this.owner);
        this.owner.screen.enqueueMessage(msg);
        event.consumed = true;
    }
}
