/*
 * Writes the section's timeShift control value to the emitter blinker's time shift on each change
 * event, then notifies through EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class LifeSpanListener extends ChangeListener {

    private EmitterSection section;

    LifeSpanListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // The value is scaled by 1000 and truncated to int, e.g. 0.2506 becomes 250.
        section.emitter.getBlinker().setTimeShift((int) (section.timeShift.getValue() * 1000));
        EmitterSection.notifyEmitterChanged(section);
    }
}
