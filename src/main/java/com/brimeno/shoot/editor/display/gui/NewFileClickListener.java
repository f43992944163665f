package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Starts a new map on click.
 */
final class NewFileClickListener extends ClickListener {

    /**
     * The owning toolbar.
     */
    private EditorToolbar owner;

    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    NewFileClickListener(EditorToolbar toolbar) {
        // Assign owner
        this.owner = toolbar;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Unsaved changes are handled in onNewFile, not here.
        this.owner.onNewFile();
    }
}
