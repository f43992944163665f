package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Enters entity mode on click.
 */
final class ActionClickListener extends ClickListener {


    /**
     * The owning toolbar round which all listeners are defined
     */
    private EditorToolbar owner;
    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    ActionClickListener(EditorToolbar toolbar){
        // Assign owner
        this.owner = toolbar;
    }
    /**
     * Switches the editor into entity mode.
     *
     * @param event the input event
     * @param x     the touch x coordinate
     * @param y     the touch y coordinate
     */
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Enter edit mode
        this.owner.settings.enterEntityMode();
    }
}
