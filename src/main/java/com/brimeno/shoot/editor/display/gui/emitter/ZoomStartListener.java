package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * update emitter model zoom curve start value
 */
final class ZoomStartListener extends ChangeListener {
    /** editor panel */
    private EmitterSection owner;

    /**
     * Instantiate the listener
     * 
     * @param particleStyleSection
     *            the editor panel to update
     */
    ZoomStartListener(EmitterSection particleStyleSection) {
        this.owner = particleStyleSection;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Copies the slider value straight into the zoom curve start, then refreshes the map so
        // the change shows.
        owner.emitter.getZoomCurve().setStartValue(owner.zoomStart.getValue());

        owner.editor.getOwner().refresh();
    }
}
