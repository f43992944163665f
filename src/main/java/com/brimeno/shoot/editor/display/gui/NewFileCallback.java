package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.editor.model.EditorSession;

/**
 * Starts the new map once the current one has been saved.
 */
final class NewFileCallback implements VisibilityListener {

    /**
     * Called only once the save has worked, so the current map is stored before newMap replaces
     * it.
     */
    @Override
    public final void onShow() {
        EditorSession.getInstance().newMap();
    }

    /**
     * The save paths never call this, so there is nothing to do.
     */
    @Override
    public final void onHide() {

    }
}
