/*
 * Base class for change listeners that keep a fixed integer index, set once at construction and
 * read back by subclasses through getIndex.
 */
package com.brimeno.shoot.editor.display.texture;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

abstract class IndexedChangeListener extends ChangeListener{
    private int index;
    private TextureFolderPane pane;

    public IndexedChangeListener(TextureFolderPane pane, int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
