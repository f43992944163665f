/*
 * On every change event, passes the section's blinkingFreq control value to the emitter's blinker
 * through setFrequency, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SeedListener extends ChangeListener {

    private EmitterSection section;

    SeedListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getBlinker().setFrequency(section.blinkingFreq.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
