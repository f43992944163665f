/*
 * Turns the radius slider of a DestroyablePanel into the entity's stored explosion diameter by
 * doubling and truncating to int, so radius 2.5 gives 5. It also stamps the entity's hit time and
 * pushes the change. No relayout is needed, because the slider is only visible while the diameter
 * is explicit.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

final class RadiusChangeListener extends ChangeListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new change listener for the radius slider.
     *
     * @param target the panel
     */
    RadiusChangeListener(final DestroyablePanel target) {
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
        ((CompositeEntity) this.panel.entity).setExpDiameter((int) (this.panel.radiusProperty.getValue() * 2));
        ((CompositeEntity) this.panel.entity).recordHitTime();
        // Pushed after both the diameter and the hit time are updated.
        this.panel.pushChanges();
    }

}
