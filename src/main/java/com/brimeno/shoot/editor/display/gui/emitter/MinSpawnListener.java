/*
 * Writes the section's life control to the emitter's life time, first lowering the lifeVar control
 * when it exceeds life.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class MinSpawnListener extends ChangeListener {

    private EmitterSection section;

    MinSpawnListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // The variation may not exceed the life time.
        if (section.life.getValue() < section.lifeVar.getValue()) {
            section.lifeVar.setClampedValue(section.life.getValue());
        }
        // Example: life 0.5 with lifeVar 0.8 sets lifeVar to 0.5, then gives setLifeTime 500,
        // since the value is scaled by 1000 and truncated.
        section.emitter.setLifeTime((int) (section.life.getValue() * 1000));
        EmitterSection.notifyEmitterChanged(section);

    }
}
