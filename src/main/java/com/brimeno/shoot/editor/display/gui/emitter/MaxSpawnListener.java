/*
 * Writes the section's lifeVar control to the emitter's life-time variation, first raising the
 * life control when lifeVar exceeds it.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class MaxSpawnListener extends ChangeListener {

    private EmitterSection section;

    MaxSpawnListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // The life time is raised to at least the variation.
        if (section.lifeVar.getValue() > section.life.getValue()) {
            section.life.setClampedValue(section.lifeVar.getValue());
        }
        // The value is scaled by 1000 and truncated: lifeVar 1.2506 gives 1250. If life was 1.0,
        // the life control has already been set to 1.2506.
        section.emitter.setLifeTimeVar((int) (section.lifeVar.getValue() * 1000));
        EmitterSection.notifyEmitterChanged(section);
    }
}
