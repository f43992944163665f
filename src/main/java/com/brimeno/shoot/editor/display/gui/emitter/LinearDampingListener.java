/*
 * On every change event, forwards the section's linearDamping control value to the emitter through
 * setLinearDamping, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class LinearDampingListener extends ChangeListener {

    private EmitterSection section;

    LinearDampingListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setLinearDamping(section.linearDamping.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
