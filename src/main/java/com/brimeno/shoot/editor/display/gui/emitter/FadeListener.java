/*
 * On every change event, writes the section's threshold control value to the emitter's blinker
 * through setThreshold, then passes the section to EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class FadeListener extends ChangeListener {

    private EmitterSection section;

    FadeListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getBlinker().setThreshold(section.threshold.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
