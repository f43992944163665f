/*
 * On every change event, writes the section's opacityMid control value through setMaxValue on the
 * emitter's opacity curve, then calls EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ShapeWidthListener extends ChangeListener {

    private EmitterSection section;

    ShapeWidthListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getOpacityCurve().setMaxValue(section.opacityMid.getValue());
        EmitterSection.notifyEmitterChanged(section);

    }
}
