/*
 * On every change event, copies the section's animated control value into the emitter through
 * setAnimatable, then passes the section to EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ParticleCountListener extends ChangeListener {

    private EmitterSection section;

    ParticleCountListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setAnimatable(section.animated.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
