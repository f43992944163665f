package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Opens the validation report of the map on click.
 */
final class ValidateClickListener extends ClickListener {

    /**
     * The owning toolbar.
     */
    private EditorToolbar owner;

    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    ValidateClickListener(EditorToolbar toolbar) {
        // Assign owner
        this.owner = toolbar;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Each click validates the map again before the report opens.
        this.owner.showValidationReport();
    }
}
