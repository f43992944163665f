/*
 * Applies the section's zoomFadeOut control to the fade-out of the emitter's zoom curve, then
 * passes the section to EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class AlphaUpperBoundListener extends ChangeListener {

    private EmitterSection section;

    AlphaUpperBoundListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void changed(
            final ChangeEvent event,
            final Actor actor) {
        // Fade-in and fade-out together may not exceed 1.
        if (section.zoomFadeOut.getValue() > 1.0f - section.zoomFadeIn.getValue()) {
            // Example: zoomFadeOut 0.6 with zoomFadeIn 0.5 gives 0.6 > 0.5, so zoomFadeIn is set
            // to 0.4. Only the fade-out is then written to the curve.
            section.zoomFadeIn.setClampedValue(1.0f - section.zoomFadeOut.getValue());
        }
        section.emitter.getZoomCurve().setFadeOut(section.zoomFadeOut.getValue());
        EmitterSection.notifyEmitterChanged(section);
    }
}
