package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Syncs the show-collision option from the toolbar's collision button.
 */
final class CollisionCheckListener extends ChangeListener {

    /**
     * The owning toolbar whose checkbox state is read.
     */
    private EditorToolbar owner;
    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    CollisionCheckListener(EditorToolbar toolbar) {
        // Assign owner
        this.owner = toolbar;
    }

    /**
     * Also runs when a model setter checks the button. It then writes back the value the model
     * already has, because the button state is read rather than the event.
     */
    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Sync with the editor model
        this.owner.settings.setShowCollision(this.owner.collisionButton.isChecked());
    }
}
