package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.editor.display.filedialog.FileDialogCallback;
import com.brimeno.shoot.editor.model.EditorSession;

/**
 * Callback that loads the path chosen in a file dialog into the
 * editor session.
 */
final class LoadListener implements FileDialogCallback {

    /**
     * The owning toolbar.
     */
    private EditorToolbar owner;

    /**
     * Constructs a new load listener.
     *
     * @param toolbar the owning toolbar
     */
    LoadListener(EditorToolbar toolbar) {
    }
    /**
     * Loads the chosen path.
     *
     * @param path the path chosen in the dialog
     */
    @Override
    public final void onPathChosen(String path) {
        // The path goes through unchanged to the session singleton, so loading does not depend on
        // the toolbar passed to the constructor.
        EditorSession.getInstance().load(path);
    }

    /**
     * No action is required on cancel.
     */
    @Override
    public final void onCancel() {

    }
}
