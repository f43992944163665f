/*
 * Applies the selection in the section's layer control to the emitter as its layer level, then
 * passes the section to EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.brimeno.shoot.model.enums.LayerLevel;

final class LayerLevelListener extends ChangeListener {

    private EmitterSection section;

    LayerLevelListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // The cast requires the control to hold only LayerLevel entries; anything else throws
        // ClassCastException.
        section.emitter.setLayerLevel((LayerLevel) section.layer.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
