package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * zoom fade in change
 */
final class ZoomFadeInListener extends ChangeListener {
    /** editor panel */
    private EmitterSection owner;

    /**
     * instantiate a new listener with its owner
     * 
     * @param particleStyleSection
     *            the editor panel to update
     */
    ZoomFadeInListener(EmitterSection particleStyleSection) {
        this.owner = particleStyleSection;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {

        // fade in and fade out together may not exceed 1
        if (owner.zoomFadeIn.getValue() > 1 - owner.zoomFadeOut.getValue()) {
            owner.zoomFadeOut.setClampedValue(1 - owner.zoomFadeIn.getValue());
        }
        // Only fade in is written to the model here; a lowered fade out reaches the model through
        // its own listener, if the clamped set fires one.
        owner.emitter.getZoomCurve().setFadeIn(owner.zoomFadeIn.getValue());

        owner.editor.getOwner().refresh();
    }
}
