package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * update emitter model zoom curve end value
 */
final class ZoomEndListener extends ChangeListener {
    /** editor panel */
    private EmitterSection owner;

    /**
     * Instantiate the listener
     * 
     * @param particleStyleSection
     *            the editor panel to update
     */
    ZoomEndListener(EmitterSection particleStyleSection) {
        this.owner = particleStyleSection;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Copies the slider value into the zoom curve end, then refreshes the map so the new size
        // shows.
        owner.emitter.getZoomCurve().setEndValue(owner.zoomEnd.getValue());

        owner.editor.getOwner().refresh();
    }
}
