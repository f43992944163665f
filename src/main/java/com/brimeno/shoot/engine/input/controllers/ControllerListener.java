/*
 * Reacts to a change in the set of connected controllers by handing the new list to the input
 * manager, selecting the controller for the configured binding's type, reapplying that binding,
 * then broadcasting a CONTROLLERS_UPDATE message to the menus.
 */
package com.brimeno.shoot.engine.input.controllers;

import com.brimeno.shoot.display.gui.BaseMenu;
import com.brimeno.shoot.display.gui.event.Message;
import com.brimeno.shoot.engine.config.binding.GameConfig;
import com.brimeno.shoot.engine.input.listener.ControllerChangeListener;

import java.util.List;

final class ControllerListener implements ControllerChangeListener {
    private LwjglInputManager handler;

    ControllerListener(LwjglInputManager handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onControllersChanged(List loaded) {
        handler.refreshControllers(loaded);
        handler.selectController(GameConfig.getInstance().selectedBinding.getType());
        handler.applyInput(GameConfig.getInstance().selectedBinding);
        BaseMenu.broadcastMessage(new Message("CONTROLLERS_UPDATE"));
    }
}
