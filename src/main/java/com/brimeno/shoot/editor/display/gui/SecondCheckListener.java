package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Syncs the game-running option from the toolbar's run button.
 */
final class SecondCheckListener extends ChangeListener {

    /**
     * The owning toolbar whose checkbox state is read.
     */
    private EditorToolbar owner;
    /**
     * Constructs a new listener bound to the given toolbar.
     *
     * @param toolbar the owning toolbar
     */
    SecondCheckListener(EditorToolbar toolbar) {
        // Assign owner
        this.owner = toolbar;
    }

    /**
     * Copies the checkbox state into the game-running flag.
     *
     * @param event the change event
     * @param actor the actor that changed
     */
    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Sync with the editor model
        this.owner.settings.setGameRunning(this.owner.runButton.isChecked());
    }
}
