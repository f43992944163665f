package com.brimeno.shoot.editor.display.dialog.color;

import com.badlogic.gdx.graphics.Color;

/**
 * Receives the color chosen in a ColorPickerDialog or typed in a color property.
 */
public interface ColorCallback {
    /**
     * From ColorPickerDialog the color is a fresh copy made when ok is pressed, so the receiver
     * may keep it.
     */
    void onColorChanged(Color color);
}
