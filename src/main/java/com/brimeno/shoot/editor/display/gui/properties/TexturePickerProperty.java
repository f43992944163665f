/*
 * Shows a texture preview button and a reload button in one row. Clicking the preview opens a list
 * of texture names. The choice is stored in selected, shown in the preview and sent to the
 * selection listener. The reload button refreshes the preview and the selected texture. The
 * package-private fields are shared with those listener classes.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brimeno.shoot.editor.display.dialog.MapImagePicker;
import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

public final class TexturePickerProperty extends PropertyRow {
  public TexturePickerProperty(String prop, final String[] textureNames, TextureSelectListener TextureSelectListener) {
    // Uses a default preview width of 140.
    this(prop, 140, textureNames, true, TextureSelectListener);
  }

  private TexturePickerProperty(String prop, float width, String[] textureNames, boolean b, TextureSelectListener TextureSelectListener) {
    super(prop, EditorLayout.skin);
    this.textureNames = textureNames;
    selectionListener = TextureSelectListener;
    texturePreview = new MapImagePicker(EditorLayout.skin, "texture-button", "", (TextureItem) null, width, false);
    texturePreview.getImageButton().addListener(new TexturePickerClickListener(this));
    // Each letter has its own line, so the button's label reads top to bottom.
    reloadButton = new TextButton("R\nE\nL\nO\nA\nD\n", EditorLayout.skin);
    reloadButton.addListener(new ReloadListener(this));

    // The preview is given the same width that MapImagePicker was built with.
    add(texturePreview).width(width);
    add(reloadButton);

    add().expandX();
  }

  public TexturePickerProperty(String prop, float width, String[] textureNames, TextureSelectListener TextureSelectListener) {
    this(prop, width, textureNames, true, TextureSelectListener);
  }

  @Override
  public void setDisabled(boolean disabled) {
    super.setDisabled(disabled);
    texturePreview.getImageButton().setDisabled(disabled);
  }

  public final void setValue(String name) {
    // Stores whatever setImageByName returns as the current selection, and the selection listener
    // is not called.
    selected = texturePreview.setImageByName(name);
  }

  public TextureItem getSelected() { return selected;}

  MapImagePicker texturePreview;
  private TextButton     reloadButton;
  String[]               textureNames;
  TextureItem            selected;
  TextureSelectListener  selectionListener;

}
