/*
 * Applies a hex color typed into a color row, or puts the field's text back to the current color
 * when the text cannot be parsed.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.editor.display.dialog.color.ColorPickerDialog;

final class ColorTextListener extends ChangeListener {
  private ColorProperty owner;

  ColorTextListener(ColorProperty property) {owner = property;}

  @Override
  public final void changed(ChangeEvent event, Actor actor) {
    Color parsed = ColorPickerDialog.parseHex(owner.hexField.getText());
    if (parsed != null) {
      owner.swatch.setColor(parsed);
    } else {
      // A parse result of null means the text was not a valid color, so the field is rewritten
      // from the swatch, which still holds the previous color.
      owner.hexField.setText(ColorPickerDialog.toHex(owner.swatch.getColor()));
    }
    // This runs on both branches, so the callback fires even after a rejected entry and receives
    // the unchanged swatch color.
    owner.colorListener.onColorChanged(owner.swatch.getColor());
  }
}
