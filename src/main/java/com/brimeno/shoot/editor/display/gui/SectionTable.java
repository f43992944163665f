package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A table with a section background used to group related toolbar controls.
 */
final class SectionTable extends Table {

    /**
    * The owning toolbar.
    */
   private EditorToolbar owner;

    /**
     * Creates a new section table bound to the editor's skin.
     *
     * @param toolbar the owning toolbar
     */
    public SectionTable(EditorToolbar toolbar) {
        // Call super
        super(EditorLayout.skin);
        // Create padding
        this.defaults().padRight(1F).padLeft(1F);
        // Set background
        this.setBackground(toolbar.skin.getDrawable("section-back"));
    }

    /**
     * Adds a toolbar button as a cell of fixed width.
     *
     * @param data the button to add
     */
    public final void addItem(ToolbarButton data) {
        // Add to section
        super.add(data).width(36F);
    }
}
