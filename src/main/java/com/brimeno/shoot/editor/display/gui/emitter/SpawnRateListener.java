/*
 * On every change event, copies the section's emitRate control value into the emitter through
 * setEmitRate, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SpawnRateListener extends ChangeListener {

    private EmitterSection section;

    SpawnRateListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setEmitRate(section.emitRate.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
