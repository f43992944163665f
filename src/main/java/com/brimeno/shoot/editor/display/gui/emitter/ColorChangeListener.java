/*
 * Receives colors from the color dialog callback, copies them into the emitter's color, and then
 * calls EmitterSection.notifyEmitterChanged.
 */
package com.brimeno.shoot.editor.display.gui.emitter;

import com.badlogic.gdx.graphics.Color;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;

final class ColorChangeListener implements ColorCallback {

    private EmitterSection section;

    ColorChangeListener(EmitterSection section) {
        this.section = section;
    }

    @Override
    public final void onColorChanged(final Color color) {
        // Only r, g and b are passed; the picked color's alpha is not read.
        section.emitter.getColor().setRgb(color.r, color.g, color.b);
        EmitterSection.notifyEmitterChanged(section);
    }
}
