/*
 * On every change event, passes the section's invertCurve control value to the emitter's blinker
 * through setInvert, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ScaleListener extends ChangeListener {

    private EmitterSection section;

    ScaleListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getBlinker().setInvert(section.invertCurve.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
