/*
 * Forwards the section's angularDamping control value to the emitter on every change event, then
 * hands the section to EmitterSection.notifyEmitterChanged, as most listeners here do.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class AngularDampingListener extends ChangeListener {

    private EmitterSection section;

    AngularDampingListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setAngularDamping(section.angularDamping.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
