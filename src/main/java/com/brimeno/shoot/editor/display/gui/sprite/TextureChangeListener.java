/*
 * Reacts to a new texture pick by pointing the bound sprite at the chosen resource and resetting
 * it to that texture's first part. It then refreshes the parts widget, stops the sprite, rebuilds
 * the panel layout and pushes the edit.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.brimeno.shoot.editor.display.texture.TextureItem;
import com.brimeno.shoot.editor.display.texture.TextureSelectListener;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;
import com.brimeno.shoot.engine.sprite.AnimatedSprite;

final class TextureChangeListener implements TextureSelectListener
{
	private SpriteElementProperties panel;
	TextureChangeListener(SpriteElementProperties panel)
	{this.panel = panel;}
	
    @Override
    public final void onTextureSelected(TextureItem item)
    {
        AnimatedSprite sprite = ((SpriteElement) panel.element).getSprite();
        sprite.texturePath = item.getResource().path;
        sprite.notifyChanged();
        ((SpriteElement) panel.element).getSprite().setTextureIndices(new int[]{0});
        // Gives the parts widget the new texture with the reset index list.
        panel.texturePartsProp.setTexture(item, ((SpriteElement) panel.element).getSprite().textureIndices);
        ((SpriteElement) panel.element).getSprite().stop();
        // Rebuilds the groups, since the part count that decides whether the FPS slider is shown
        // has changed.
        panel.update();
        panel.pushChanges();
    }
}
