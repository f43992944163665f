/*
 * Converts the section's directionVar control from degrees to radians and stores it as the
 * emitter's orientation variation.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class RotationListener extends ChangeListener {

    private EmitterSection section;

    RotationListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // Math.toRadians works in double, so the result is cast to float, e.g. 90 becomes about
        // 1.5708.
        section.emitter.setOrientationVar((float) Math.toRadians(section.directionVar.getValue()));
        EmitterSection.notifyEmitterChanged(section);
    }
}
