/*
 * Applies the section's fadeIn control to the emitter's opacity curve, then passes the section to
 * EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class AlphaLowerBoundListener extends ChangeListener {

    private EmitterSection section;

    AlphaLowerBoundListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // Fade-in and fade-out together may not exceed 1.
        if (section.fadeIn.getValue() > 1.0f - section.fadeOut.getValue()) {
            // Example: fadeIn 0.7 with fadeOut 0.5 gives 0.7 > 0.5, so fadeOut is set to 0.3. Only
            // fadeIn is then written to the curve.
            section.fadeOut.setClampedValue(1.0f - section.fadeIn.getValue());
        }
        section.emitter.getOpacityCurve().setFadeIn(section.fadeIn.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
