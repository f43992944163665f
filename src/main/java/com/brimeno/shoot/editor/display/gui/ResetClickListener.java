package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Clears the selected tool on click.
 */
final class ResetClickListener extends ClickListener {

    /**
     * The owning toolbar whose editor model is updated.
     */
    private EditorToolbar owner;
    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    ResetClickListener(EditorToolbar toolbar){
        // Assign owner
        this.owner = toolbar;
    }

    /**
     * Selects no tool.
     *
     * @param event the input event
     * @param x     the touch x coordinate
     * @param y     the touch y coordinate
     */
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Reset mode
        this.owner.settings.selectTool(-1);
    }
}
