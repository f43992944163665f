/*
 * Applies the selection in the section's blinkingType control to the emitter through
 * applyBlinking, then passes the section to EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.engine.entity.blinker.BlinkingType;

final class BlinkingTypeListener extends ChangeListener {

    private EmitterSection section;

    BlinkingTypeListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // The cast requires the control to hold only BlinkingType entries; any other value throws
        // ClassCastException.
        section.emitter.applyBlinking((BlinkingType) section.blinkingType.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
