/*
 * Copies the text field of a TextEditorPanel into its TextItem's text and pushes the change. The
 * panel's entity must be a TextItem for the cast to succeed.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.TextItem;

final class TextChangeListener2 extends ChangeListener {
    /**
     * Source.
     */
    private TextEditorPanel panel;

    /**
     * Creates a new change listener for a text field.
     *
     * @param target the panel
     */
    TextChangeListener2(final TextEditorPanel target) {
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
        ((TextItem)this.panel.entity).setText(this.panel.textProperty.getValue());
        // Pushed after setText, so the change carries the new text.
        this.panel.pushChanges();
    }
}
