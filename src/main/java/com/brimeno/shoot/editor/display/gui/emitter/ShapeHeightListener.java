/*
 * On every change event, writes the section's opacityEnd control value as the end value of the
 * emitter's opacity curve, then calls EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ShapeHeightListener extends ChangeListener {

    private EmitterSection section;

    ShapeHeightListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getOpacityCurve().setEndValue(section.opacityEnd.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
