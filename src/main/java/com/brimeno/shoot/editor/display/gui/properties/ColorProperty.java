/*
 * Shows a color as a clickable swatch next to a hex text field, and keeps the two in step.
 * Clicking the swatch opens the color dialog through ColorClickListener, and typing in the field
 * goes through ColorTextListener. Both paths update the swatch and hex text and then call the
 * stored ColorCallback. The package-private fields are shared with those helper classes.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.brimeno.shoot.editor.display.dialog.EditableTextField;
import com.brimeno.shoot.editor.display.dialog.color.ColorCallback;
import com.brimeno.shoot.editor.display.dialog.color.ColorPickerDialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.util.Color2;

/**
 * Represents a preview of a color along with a text field containing the value
 */
public final class ColorProperty extends PropertyRow {
  public ColorProperty(String prop, ColorCallback callback) {
    super(prop, EditorLayout.skin);
    colorListener = callback;
    swatch = new Table(EditorLayout.skin);
    swatch.setBackground(EditorLayout.skin.getDrawable("white"));
    // Plain tables do not take input by default, so the swatch must be made touchable for the
    // click listener to receive events.
    swatch.setTouchable(Touchable.enabled);
    swatch.addListener(new ColorClickListener(this));
    hexField = new EditableTextField("", EditorLayout.skin);
    hexField.addListener(new ColorTextListener(this));

    add(swatch).expandX();
    // The hex field is fixed at 60 wide while the swatch expands into the rest of the row.
    add(hexField).width(60).padRight(0);
  }

  private void applyColor(Color color) {
    swatch.setColor(color);
  }

  public final void setColor(Color2 color) {
    // Copies only r, g and b into the swatch's own Color object and forces alpha to 1. The
    // ColorCallback is not called, so loading a value does not report a change.
    swatch.getColor().set(color.r, color.g, color.b, 1.0f);
    hexField.setText(ColorPickerDialog.toHex(swatch.getColor()));
  }

  private Color getSwatchColor() {
    return swatch.getColor();
  }

  EditableTextField hexField;
  Table           swatch;
  ColorCallback   colorListener;
}
