package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

/**
 * Copies the grid aligned checkbox into the entity. Unlike the other listeners it does not call
 * pushChanges, so this change is not pushed here.
 */
final class GridAlignedChangeListener extends ChangeListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new change listener for the grid aligned checkbox.
     *
     * @param target the panel
     */
    GridAlignedChangeListener(final DestroyablePanel target) {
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
        ((CompositeEntity) this.panel.entity).setGridAligned(this.panel.gridAlignedProperty.getValue());
    }

}
