/*
 * Contract for supplying a main panel, a named panel with a popup flag, and a pending panel name.
 */
package com.brimeno.shoot.display.gui.menus;

import com.brimeno.shoot.display.gui.widgets.MenuScreen;

public interface PanelManager {

    MenuScreen getMainPanel();

    void setPendingPanel(String panel);

    MenuScreen getPanel(String panel, boolean popup);

}
