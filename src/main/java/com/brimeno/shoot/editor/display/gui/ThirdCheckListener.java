package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Syncs the preview option from the toolbar's preview button.
 */
final class ThirdCheckListener extends ChangeListener {

    /**
     * The owning toolbar whose checkbox state is read.
     */
    private EditorToolbar owner;
    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    ThirdCheckListener(EditorToolbar toolbar) {
        // Assign owner
        this.owner = toolbar;
    }

    /**
     * Copies the checkbox state into the preview flag.
     *
     * @param event the change event
     * @param actor the actor that changed
     */
    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Sync with the editor model
        this.owner.settings.setPreviewEnabled(this.owner.previewButton.isChecked());
    }
}
