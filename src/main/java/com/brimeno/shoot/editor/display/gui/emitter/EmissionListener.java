/*
 * On every change event, copies the value of the section's angularSpeed control into the emitter
 * through setEnergy, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class EmissionListener extends ChangeListener {

    private EmitterSection section;

    EmissionListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setEnergy(section.angularSpeed.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
