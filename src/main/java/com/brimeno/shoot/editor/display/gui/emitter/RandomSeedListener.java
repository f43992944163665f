/*
 * On every change event, passes the section's seed control value to the emitter's blinker through
 * setSeed, then calls EmitterSection.notifyEmitterChanged with the section.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class RandomSeedListener extends ChangeListener {

    private EmitterSection section;

    RandomSeedListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getBlinker().setSeed(section.seed.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
