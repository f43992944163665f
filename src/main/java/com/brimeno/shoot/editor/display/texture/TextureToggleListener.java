/*
 * Turns a click on one texture toggle into a choice. A change is skipped while the pane's updating
 * flag is raised, or when the toggle was unchecked. When the toggle becomes checked, the listener
 * raises the flag and passes the item at its index to the chooser, which notifies the listener and
 * hides the dialog.
 */
package com.brimeno.shoot.editor.display.texture;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class TextureToggleListener extends IndexedChangeListener{

    private TextureFolderPane pane;

    TextureToggleListener(TextureFolderPane pane, int index) {
        super(pane, index);
        this.pane = pane;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        if(pane.updating) {
            return;
        }
        Button button = (Button) actor;
        if(button != null) {
            if(button.isChecked()) {
                // Stays raised after the choice, so later toggle changes in this pane are ignored
                // until init lowers it when the folder is next selected.
                pane.updating = true;
                pane.chooser.choose((TextureItem) pane.items.get(this.getIndex()));
            }
        }
    }
}
