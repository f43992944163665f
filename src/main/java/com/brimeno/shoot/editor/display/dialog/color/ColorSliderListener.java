package com.brimeno.shoot.editor.display.dialog.color;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Updates the color of the picker when its hue, saturation or value slider moves.
 */
final class ColorSliderListener extends ChangeListener {

    private ColorPickerDialog dialog;

    ColorSliderListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Also runs when applyColor sets the sliders, not only when the user drags them.
        dialog.readSliders();
    }
}
