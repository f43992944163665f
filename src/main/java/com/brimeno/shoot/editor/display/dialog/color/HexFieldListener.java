package com.brimeno.shoot.editor.display.dialog.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Applies the hex text of the picker once it is committed; text that is not "RRGGBB" is replaced
 * by the current color.
 */
final class HexFieldListener extends ChangeListener {

    private ColorPickerDialog dialog;

    HexFieldListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        // Lower-case or space-padded text that parses is shown again as "RRGGBB" once applyColor
        // has run.
        Color parsed = ColorPickerDialog.parseHex(dialog.hexField.getText());
        if (parsed != null) {
            dialog.applyColor(parsed.r, parsed.g, parsed.b);
        } else {
            // Bad text is not kept; the field goes back to the color the dialog still holds.
            dialog.hexField.setText(ColorPickerDialog.toHex(dialog.color));
        }
    }
}
