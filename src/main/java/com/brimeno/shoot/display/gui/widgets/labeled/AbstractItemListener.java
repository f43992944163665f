/*
 * Shared base for item action listeners that stores the target widget subclasses hand handled
 * events on to.
 */
package com.brimeno.shoot.display.gui.widgets.labeled;

import com.brimeno.shoot.display.gui.event.ActionListener;

abstract class AbstractItemListener implements ActionListener {
    private ListItem item;
    protected ListItem target;

    public AbstractItemListener(ListItem source, ListItem target) {
        this.target = target;
    }
}
