/*
 * On each change event, writes the scatterY control value directly into the y field of the object
 * returned by the emitter's getScatter.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class PositionYListener extends ChangeListener {

    private EmitterSection section;

    PositionYListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        section.emitter.getScatter().y = section.scatterY.getValue();
    }
}
