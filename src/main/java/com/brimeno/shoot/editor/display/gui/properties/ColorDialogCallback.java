/*
 * Receives the color picked in the dialog and passes it through the color row.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.graphics.Color;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;
import com.brimeno.shoot.editor.display.dialog.color.ColorPickerDialog;

final class ColorDialogCallback implements ColorCallback {
  private ColorClickListener owner;

  ColorDialogCallback(ColorClickListener listener) {owner = listener;}

  @Override
  public final void onColorChanged(Color color) {
    // The swatch is set first because the hex text is made from the same color, and the row's
    // callback is told last, after the display matches.
    owner.owner.swatch.setColor(color);
    owner.owner.hexField.setText(ColorPickerDialog.toHex(color));
    owner.owner.colorListener.onColorChanged(color);
  }
}
