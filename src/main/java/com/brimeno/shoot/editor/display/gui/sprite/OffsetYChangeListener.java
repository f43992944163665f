/*
 * Writes the Y offset slider back to the bound sprite, keeping its current X offset, then pushes
 * the edit.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class OffsetYChangeListener extends ChangeListener
{
	private SpriteElementProperties panel;
	OffsetYChangeListener(SpriteElementProperties p)
	{panel = p;}
	
    @Override
    public final void changed(final ChangeEvent event, final Actor actor)
    {
        ((SpriteElement) panel.element).getSprite().setOffset(((SpriteElement) panel.element).getSprite().offset.x, -panel.offsetYProp.getValue());
        panel.pushChanges();
    }
}
