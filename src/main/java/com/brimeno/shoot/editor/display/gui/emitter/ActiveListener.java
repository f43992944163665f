/*
 * Keeps the emitter's movement-strategy flag in step with the section's collidable control: on
 * each change event, the control's current value is written straight to the emitter.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ActiveListener extends ChangeListener {

    private EmitterSection section;

    ActiveListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.setUseMovementStrategy(section.collidable.getValue());
    }
}
