/*
 * Stores a texture chosen in the option dialog on its picker row and passes the choice on.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;

final class TexturePickerCallback implements TextureSelectListener {
  private TexturePickerClickListener owner;

  TexturePickerCallback(TexturePickerClickListener listener) {owner = listener;}

  @Override
  public final void onTextureSelected(TextureItem item) {
    // The selection is stored before the preview and listener are updated, so a listener that
    // calls getSelected sees the new item.
    owner.owner.selected = item;
    owner.owner.texturePreview.setPicture(item);
    owner.owner.selectionListener.onTextureSelected(item);
  }
}
