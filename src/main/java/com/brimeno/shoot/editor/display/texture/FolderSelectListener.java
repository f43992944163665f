/*
 * Reacts to a change in the dialog's folder drop-down by passing the drop-down's current selection
 * index to the chooser's selectFolder, which swaps in that folder's pane.
 */
package com.brimeno.shoot.editor.display.texture;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class FolderSelectListener extends ChangeListener {
    private TextureChooserDialog chooser;

    FolderSelectListener(TextureChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        chooser.selectFolder(chooser.folderBox.getSelectionIndex());
    }
}
