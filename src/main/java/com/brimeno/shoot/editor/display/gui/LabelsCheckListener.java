package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Syncs the show-labels option from the toolbar's labels button.
 */
final class LabelsCheckListener extends ChangeListener {

    /**
     * The owning toolbar whose checkbox state is read.
     */
    private EditorToolbar owner;
    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    LabelsCheckListener(EditorToolbar toolbar) {
        // Assign owner
        this.owner = toolbar;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Sync with the editor model
        this.owner.settings.setShowLabels(this.owner.labelsButton.isChecked());
    }
}
