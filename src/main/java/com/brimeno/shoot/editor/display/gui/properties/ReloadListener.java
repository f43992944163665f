/*
 * Reloads a texture picker's preview and, when a texture is selected, reloads that texture through
 * the engine's asset reloader.
 */
package com.brimeno.shoot.editor.display.gui.properties;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.resources.TextureManager;
import com.brimeno.shoot.resources.texture.Texture2;

final class ReloadListener extends ChangeListener {
  private TexturePickerProperty owner;

  ReloadListener(TexturePickerProperty property) {owner = property;}

  @Override public final void changed(ChangeEvent event, Actor actor) {
    // The preview reloads even when nothing is selected.
    owner.texturePreview.reload();
    if (owner.selected!=null) {
      String name = owner.selected.getResource().path;
      // Only a non-empty resource path leads to a texture reload.
      if (!"".equals(name)) {
        TextureManager assetManager = GameEngine.getAssetReloader();
        // The texture is looked up by its path with null for the other two arguments, and a null
        // result skips the reload.
        Texture2 texture = assetManager.loadOrCreate(name, null, null);
        if (texture != null) {
          //reloads the image
          texture.reload();
        }
      }
    }
  }
}
