/*
 * Callback that receives the texture item the user picked in the chooser dialog.
 */
package com.brimeno.shoot.editor.display.texture;

public interface TextureSelectListener {
    void onTextureSelected(TextureItem textureItem);
}
