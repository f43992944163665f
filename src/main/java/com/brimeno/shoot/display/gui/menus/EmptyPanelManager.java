/*
 * PanelManager that supplies nothing: both getters return null and setPendingPanel discards its
 * argument, so callers get null panels.
 */
package com.brimeno.shoot.display.gui.menus;

import com.brimeno.shoot.display.gui.widgets.MenuScreen;

public class EmptyPanelManager implements PanelManager {

    @Override
    public final MenuScreen getMainPanel() {
        return null;
    }

    @Override
    public final void setPendingPanel(String panelName) {
    }

    @Override
    public final MenuScreen getPanel(String panelName, boolean popup) {
        return null;
    }

}
