/*
 * Stores the indices chosen in the variation picker, reports them, and redraws the preview.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.brimeno.shoot.editor.display.variation.SelectionCallback;

final class VariationCallback implements SelectionCallback {
  private VariationClickListener owner;

  VariationCallback(VariationClickListener listener) {owner = listener;}

  @Override
  public final void onSelected(int[] indices) {
    owner.owner.selectedIndices = indices;
    owner.owner.callback.onSelected(indices);
    // The preview is redrawn last because it reads the selectedIndices field set above.
    owner.owner.updatePreview();
  }
}
