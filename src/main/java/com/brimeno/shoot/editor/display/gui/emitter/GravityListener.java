/*
 * On every change event, copies the section's linearSpeed control value into the emitter through
 * setLinSP, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class GravityListener extends ChangeListener {

    private EmitterSection section;

    GravityListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setLinSP(section.linearSpeed.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
