package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * update emitter model zoom curve mid value
 */
final class ZoomMidListener extends ChangeListener {
    /** editor panel */
    private EmitterSection owner;

    /**
     * Instantiate the listener
     * 
     * @param particleStyleSection
     *            the editor panel to update
     */
    ZoomMidListener(EmitterSection particleStyleSection) {
        this.owner = particleStyleSection;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Writes the slider value as the zoom curve max, which the section labels mid value, then
        // refreshes the map.
        owner.emitter.getZoomCurve().setMaxValue(owner.zoomMid.getValue());

        owner.editor.getOwner().refresh();
    }
}
