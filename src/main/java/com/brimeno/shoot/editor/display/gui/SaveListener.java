package com.brimeno.shoot.editor.display.gui;

import com.brimeno.shoot.editor.display.filedialog.FileDialogCallback;
import com.brimeno.shoot.editor.model.EditorSession;

/**
 * Callback that saves the map to the path chosen in the map dialog, then tells the listener
 * (when given) by onShow once the map is saved.
 */
final class SaveListener implements FileDialogCallback {

    /**
     * Told once the map is saved; may be null.
     */
    private VisibilityListener listener;

    SaveListener(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPathChosen(String path) {
        // The save can fail without throwing; isSaved tells whether it worked.
        EditorSession.getInstance().save(path);
        if (EditorSession.getInstance().isSaved() && listener != null) {
            listener.onShow();
        }
    }

    /**
     * Nothing is saved, so the listener is not told.
     */
    @Override
    public final void onCancel() {

    }
}
