package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Opens the help on click.
 */
final class HelpClickListener extends ClickListener {

    /**
     * The owning toolbar.
     */
    private EditorToolbar owner;

    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    HelpClickListener(EditorToolbar toolbar) {
        // Assign owner
        this.owner = toolbar;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // The help dialog is built on the first click only.
        this.owner.showHelp();
    }
}
