package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.editor.display.dialog.SaveChoiceCallback;
import com.brimeno.shoot.editor.model.EditorSession;

/**
 * Answer to the unsaved-changes prompt of a new map: 1 saves first and starts the new map once
 * saved, 2 starts it without saving, 3 cancels.
 */
final class NewFileChoiceCallback implements SaveChoiceCallback {

    /**
     * The owning toolbar.
     */
    private EditorToolbar owner;

    NewFileChoiceCallback(EditorToolbar toolbar) {
        this.owner = toolbar;
    }

    @Override
    public final void onChoice(int button) {
        // save(false) reuses the current path when there is one. The new map starts only once the
        // save succeeds.
        if (button == 1) {
            this.owner.save(false, new NewFileCallback());
        } else if (button == 2) {
            // Any other value, such as 3, leaves the current map as it is.
            EditorSession.getInstance().newMap();
        }
    }
}
