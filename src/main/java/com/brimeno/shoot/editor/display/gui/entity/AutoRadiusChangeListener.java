/*
 * Switches a CompositeEntity's explosion size between automatic and explicit when the auto radius
 * checkbox of a DestroyablePanel toggles. Automatic is stored as a diameter of -1. Turning it off
 * sets a default only while the entity still holds -1. The panel then pushes and rebuilds its
 * layout.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

final class AutoRadiusChangeListener extends ChangeListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new change listener for the auto radius checkbox.
     *
     * @param target the panel
     */
    AutoRadiusChangeListener(final DestroyablePanel target) {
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
        if (this.panel.autoRadiusProperty.getValue()) {
            ((CompositeEntity) this.panel.entity).setExpDiameter(-1);
        } else {
            // Only the -1 marker is replaced; an explicit diameter already set survives the
            // uncheck.
            if (((CompositeEntity) this.panel.entity).getExpDiameter() == -1) {
                // The slider edits a radius while the entity stores a diameter, so radius 3 pairs
                // with diameter 6.
                this.panel.radiusProperty.setClampedValue(3);
                ((CompositeEntity) this.panel.entity).setExpDiameter(6);
            }
        }
        this.panel.pushChanges();
        // relayout adds the radius slider only when getExpDiameter() is 0 or more, so it runs
        // after the diameter is settled.
        this.panel.relayout();

    }
}
