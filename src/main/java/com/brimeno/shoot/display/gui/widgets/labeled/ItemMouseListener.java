/*
 * Click handler for value-bearing rows: a selectable row beeps and becomes the list's single
 * selection, and the event is then redirected to the target row.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.event.ActionEvent;

final class ItemMouseListener extends AbstractItemListener {
    private ListItem item;

    ItemMouseListener(ListItem item, ListItem target) {
        super(item, target);
        this.item = item;
    }

    @Override
    public final void onAction(ActionEvent event) {
        if(this.item.selectable) {
            this.item.screen.beep();
            this.item.owner.selectItem(this.item);
        }

        event.widget = this.target;
    }
}
