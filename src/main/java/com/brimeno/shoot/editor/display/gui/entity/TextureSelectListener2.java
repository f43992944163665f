/*
 * Handles a texture picked in a TexturePanel. It stores the texture path on the PathItem, sizes
 * the item in 32 pixel tiles and resets its variant to 0. It then notifies the placer, refreshes
 * the panel's widgets and pushes the change.
 */
package com.brimeno.shoot.editor.display.gui.entity;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;
import com.brimeno.shoot.editor.model.entity.PathItem;
import com.brimeno.shoot.resources.texture.Texture2;

final class TextureSelectListener2 implements TextureSelectListener {
    /**
     * Source panel.
     */
    private TexturePanel panel;

    /**
     * Build a new listener.
     * 
     * @param texturePanel
     *            source panel.
     */
    TextureSelectListener2(final TexturePanel texturePanel) {
        this.panel = texturePanel;
    }

    @Override
    public void onTextureSelected(final TextureItem item) {
        // A null selection is ignored, leaving the entity unchanged.
        if (item != null) {
            ((PathItem) panel.entity).setTexturePath(item.getResource().path);
            // The texture is read back from the entity after the path is set, so its size is that
            // of the new texture; a 96 by 64 texture gives 3 by 2 tiles.
            Texture2 tex = ((PathItem) panel.entity).getTexture();
            // size in 32 pixel tiles
            ((PathItem) panel.entity).setSize(tex.getSize().x / 32, tex.getSize().y / 32);
            ((PathItem) panel.entity).setVariant(0);
            panel.model.getPlacer().onTileChanged(item);
            // Refresh follows the entity changes so the picker and path field show the new texture
            // before the push.
            panel.refreshValues();
            panel.pushChanges();
        }
    }
}
