/*
 * Opens the texture option dialog with the row's texture names when the preview is clicked.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class TexturePickerClickListener extends ClickListener {
  final TexturePickerProperty owner;

  TexturePickerClickListener(TexturePickerProperty TexturePicker) {
    owner = TexturePicker;
  }

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    // The disabled check stops a disabled row from opening the dialog.
    if (!owner.isDisabled()) {
      EditorLayout.showOptionDialog(owner.textureNames, new TexturePickerCallback(this));
    }
  }
}
