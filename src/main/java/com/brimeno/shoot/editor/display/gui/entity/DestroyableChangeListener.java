/*
 * Copies the destroyable checkbox of a DestroyablePanel into its CompositeEntity, then rebuilds
 * the panel layout and pushes the change. The rebuild matters because every explosion row after
 * the checkbox is added only while isDestroyable() is true.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

final class DestroyableChangeListener extends ChangeListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new change listener for the destroyable checkbox.
     *
     * @param target the panel
     */
    DestroyableChangeListener(final DestroyablePanel target) {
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
        ((CompositeEntity) this.panel.entity).setDestroyable(this.panel.destroyableProperty.getValue());
        // Rebuilds the rows first so the preview, damage, radius, health and links rows appear or
        // vanish together with the new flag.
        this.panel.relayout();
        this.panel.pushChanges();
    }

}
