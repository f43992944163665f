package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Saves the map through the owning toolbar on click, with the
 * {@code true} flag.
 */
final class ShowClickListener extends ClickListener {

    /**
     * The owning toolbar.
     */
    private EditorToolbar owner;

    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    ShowClickListener(EditorToolbar toolbar){
        // Assign owner
        this.owner = toolbar;
    }

    /**
     * Saves the map.
     *
     * @param event the input event
     * @param x     the touch x coordinate
     * @param y     the touch y coordinate
     */
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Update map
        this.owner.saveMap(true);
    }
}
