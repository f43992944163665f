/*
 * Copies the align select box choice of a TextEditorPanel into the panel's TextItem, then asks the
 * panel to push the change. Its only state is the owning panel, whose entity must be a TextItem
 * and whose alignProperty must hold FontAlign values, as the two casts require.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.TextItem;
import com.brimeno.shoot.util.font.FontAlign;

final class AlignChangeListener extends ChangeListener {
    /**
     * The owner.
     */
    private TextEditorPanel panel;

    /**
     * Creates a new change listener for the align box.
     *
     * @param target the panel
     */
    AlignChangeListener(final TextEditorPanel target) {
        this.panel = target;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.badlogic.gdx.scenes.scene2d.utils.ChangeListener#changed(com.badlogic
     * .gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent,
     * com.badlogic.gdx.scenes.scene2d.Actor)
     */
    @Override
    public final void changed(final ChangeEvent event, final Actor actor) {
        ((TextItem)this.panel.entity).setAlign((FontAlign) this.panel.alignProperty.getValue());
        // Runs only after setAlign, so the push sees the new alignment already stored on the
        // entity.
        this.panel.pushChanges();
    }
}
