/*
 * Focus listener for value-bearing rows. On press, an enabled row brightens its highlight to full
 * and beeps. On both press and release, it asks the owning list to rescan which row has focus.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.event.MouseListener;

final class ItemPressListener extends MouseListener {
    private ListItem item;

    ItemPressListener(ListItem item) {
        this.item = item;
    }

    @Override
    public final void onPress() {
        if(this.item.enabled) {
            this.item.owner.onItemAdded(this.item);
            this.item.opacity = 1.0F;
            ListItem curr = this.item;
            curr.borderColor.a = curr.opacity * 0.5F;
            this.item.screen.beep();
        }

    }

    @Override
    public final void onRelease() {
        if(this.item.enabled) {
            this.item.owner.onItemChanged(this.item);
        }

    }
}
