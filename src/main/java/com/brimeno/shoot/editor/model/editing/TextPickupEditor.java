/*
 * Edits a TextItem through a text editor panel. It draws the item directly, moves it on drag and
 * forwards moves to the base class. Focus changes compute a size one step larger or smaller and
 * hand it to the panel.
 */
package com.brimeno.shoot.editor.model.editing;

import com.brimeno.shoot.editor.display.gui.entity.EntityPropertiesPanel;
import com.brimeno.shoot.editor.display.gui.entity.TextEditorPanel;
import com.brimeno.shoot.editor.model.entity.TextItem;
import com.brimeno.shoot.engine.entity.Entity;

/**
 * Editor model for placing text items.
 */
public final class TextPickupEditor extends EntityEditorModel {

    /**
     * Set by createDisplay and used by onFocusChanged, so createDisplay must run first.
     */
    private TextEditorPanel textView;

    private static TextItem newTextModel() {
        return new TextItem();
    }

    @Override
    protected final EntityPropertiesPanel createDisplay() {
        this.textView = new TextEditorPanel();
        return this.textView;
    }

    @Override
    public final void draw() {
        ((TextItem) this.entity).draw();
    }

    @Override
    public final void notifyMoved(float x, float y, int button) {
        // Skipped while the text is empty.
        if (!((TextItem) this.entity).getText().isEmpty()) {
            super.notifyMoved(x, y, button);
        }
    }

    @Override
    public final void onDrag(float x, float y) {
        ((TextItem) this.entity).setPosition(x, y);
    }

    @Override
    public final void onFocusChanged(boolean focused) {
        // Steps the text size up or down by 0.05; a size that is not
        // positive becomes 0.
        float baseSize;
        // Example: a size of 0.1 gives 0.15 on gaining focus and about 0.05 on losing it. The
        // item's own size is not changed here; the value only goes to applySize.
        if (focused) {
            baseSize = ((TextItem) this.entity).getSize() + 0.05f;
        } else if (((TextItem) this.entity).getSize() > 0.0f) {
            baseSize = ((TextItem) this.entity).getSize() - 0.05f;
        } else {
            baseSize = 0.0f;
        }
        this.textView.applySize(baseSize);
    }

    @Override
    protected final Entity createEntity() {
        return new TextItem();
    }
}
