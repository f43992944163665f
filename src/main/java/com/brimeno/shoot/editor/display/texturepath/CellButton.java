/*
 * Grid cell button labelled with its cell number; clicking it appends that number to the dialog's
 * currently selected variation slot through a CellClickListener.
 */
package com.brimeno.shoot.editor.display.texturepath;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class CellButton extends TextButton {
    int index;
    final TexturePathDialog owner;

    public CellButton(final TexturePathDialog owner, final int index) {
        super(String.valueOf(index), EditorLayout.skin, "path-picker-cell");
        this.owner = owner;
        this.index = index;
        this.addListener(new CellClickListener(this, owner));
    }
}
