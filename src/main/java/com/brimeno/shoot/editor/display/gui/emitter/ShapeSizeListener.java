/*
 * On every change event, writes the section's opacityStart control value as the start value of the
 * emitter's opacity curve, then passes the section to EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ShapeSizeListener extends ChangeListener {

    private EmitterSection section;

    ShapeSizeListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getOpacityCurve().setStartValue(section.opacityStart.getValue());
        EmitterSection.notifyEmitterChanged(section);

    }
}
