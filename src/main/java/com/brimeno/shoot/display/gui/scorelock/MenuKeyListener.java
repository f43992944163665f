/*
 * Key handler for MapDetailsPanel. Escape calls showPanel with null for the front layer of the
 * panel's menu and then requests the select sound. Left and Right step to the previous or next
 * map, and other keys are ignored.
 */
package com.brimeno.shoot.display.gui.scorelock;

import com.brimeno.shoot.display.gui.PanelLayerType;
import com.brimeno.shoot.display.gui.event.KeyEvent;
import com.brimeno.shoot.display.gui.event.KeyListener;
import org.lwjgl.input.Keyboard;

final class MenuKeyListener extends KeyListener {
    private MapDetailsPanel screen;

    MenuKeyListener(MapDetailsPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void onKey(KeyEvent event) {
        if (event.keyCode == Keyboard.KEY_ESCAPE) {
            this.screen.screen.showPanel(null, PanelLayerType.FRONT);
            this.screen.screen.requestSelectSound();
        } else if (event.keyCode == Keyboard.KEY_LEFT) {
            this.screen.selectPrevMap();
        } else if (event.keyCode == Keyboard.KEY_RIGHT) {
            this.screen.selectNextMap();
        }
    }
}
