/*
 * Opens the editor's color dialog when a color row's swatch is clicked, starting from the swatch's
 * current color.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class ColorClickListener extends ClickListener {
  final ColorProperty owner;

  ColorClickListener(ColorProperty ColorProperty) {owner = ColorProperty;}

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    // A new callback is made on every click, and it updates this row when a color is picked.
    EditorLayout.showColorDialog(owner.swatch.getColor(), new ColorDialogCallback(this));
  }
}
