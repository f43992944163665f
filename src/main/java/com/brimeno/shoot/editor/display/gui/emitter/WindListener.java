/*
 * On every change event, copies the section's linearSpeedVar control value into the emitter
 * through setLinSPVar, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class WindListener extends ChangeListener {

    private EmitterSection section;

    WindListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setLinSPVar(section.linearSpeedVar.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
