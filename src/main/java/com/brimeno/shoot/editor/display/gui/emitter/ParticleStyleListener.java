/*
 * Converts the section's direction control value with EditorUtils.flippedDegreesToRadians and
 * stores the result as the emitter's orientation. It then calls
 * EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.editor.util.EditorUtils;

final class ParticleStyleListener extends ChangeListener {

    private EmitterSection section;

    ParticleStyleListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeListener.ChangeEvent event,
            final Actor actor) {
        section.emitter.setOrientation(
                EditorUtils.flippedDegreesToRadians(
                        section.direction.getValue()));
        EmitterSection.notifyEmitterChanged(section);
    }
}
