package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.TextItem;

/**
 * Writes the opacity slider value, 0 to 1, into the TextItem and pushes the change.
 */
final class OpacityChangeListener extends ChangeListener {
    /**
     * The owner.
     */
    private TextEditorPanel panel;

    /**
     * Creates a new change listener for the opacity slider.
     *
     * @param target the panel
     */
    OpacityChangeListener(final TextEditorPanel target) {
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
        ((TextItem)this.panel.entity).setOpacity(this.panel.opacityProperty.getValue());
        // Push happens after the entity holds the new opacity.
        this.panel.pushChanges();
    }

}
