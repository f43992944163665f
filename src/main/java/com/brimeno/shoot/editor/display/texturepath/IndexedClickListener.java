/*
 * Base click listener that stores a fixed position for subclasses to read through getIndex; it has
 * no click behaviour of its own.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class IndexedClickListener extends ClickListener {
    private int index;
    private TexturePathDialog owner;

    public IndexedClickListener(TexturePathDialog texturePathDialog, int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

}
