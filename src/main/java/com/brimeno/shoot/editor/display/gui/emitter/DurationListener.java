/*
 * On every change event, copies the value of the section's angularSpeedVar control into the
 * emitter through setSpeed, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class DurationListener extends ChangeListener {

    private EmitterSection section;

    DurationListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setSpeed(section.angularSpeedVar.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
