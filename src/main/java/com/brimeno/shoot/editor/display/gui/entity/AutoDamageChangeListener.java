/*
 * Switches a CompositeEntity's explosion damage between automatic and explicit when the auto
 * damage checkbox of a DestroyablePanel toggles. Automatic is stored as the value -1. Turning it
 * off sets an explicit value only if the entity still holds -1. The panel then pushes the change
 * and rebuilds its layout.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.model.entity.CompositeEntity;

final class AutoDamageChangeListener extends ChangeListener {
    /**
     * The owner.
     */
    private DestroyablePanel panel;

    /**
     * Creates a new change listener for the auto damage checkbox.
     *
     * @param target the panel
     */
    AutoDamageChangeListener(final DestroyablePanel target) {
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
        if (this.panel.autoDamageProperty.getValue()) {
            ((CompositeEntity) this.panel.entity).setExpDamage(-1);
        } else {
            // An explicit damage that is already stored is kept. Only the -1 marker is replaced,
            // with 20 written to both slider and entity so the two agree.
            if (((CompositeEntity) this.panel.entity).getExpDamage() == -1) {
                this.panel.damageProperty.setClampedValue(20);
                ((CompositeEntity) this.panel.entity).setExpDamage(20);
            }
        }

        this.panel.pushChanges();
        // relayout shows the damage slider only while getExpDamage() is 0 or more, so it must
        // follow the value change.
        this.panel.relayout();
    }
}
