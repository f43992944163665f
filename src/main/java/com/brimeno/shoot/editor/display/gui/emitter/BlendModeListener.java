/*
 * Applies the selection in the section's blending control to the emitter, then passes the section
 * to EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.model.enums.BlendMode;

final class BlendModeListener extends ChangeListener {

    private EmitterSection section;

    BlendModeListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeListener.ChangeEvent event,
            final Actor actor) {
        // The control's value is cast to BlendMode, so the control must hold only BlendMode
        // entries or this line throws ClassCastException.
        section.emitter.setBlendMode((BlendMode) section.blending.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
