/*
 * Opens the variation picker for the row's texture and current selection.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class VariationClickListener extends ClickListener {
  final VariationProperty owner;

  VariationClickListener(VariationProperty VariationProperty) {owner = VariationProperty;}

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    // Clicks do nothing until a texture has been set.
    if (owner.texture!=null) {
      owner.picker.open(owner.texture, owner.selectedIndices, new VariationCallback(this));
    }
  }
}
