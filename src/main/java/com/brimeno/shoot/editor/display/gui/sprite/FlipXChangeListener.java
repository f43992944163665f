/*
 * Applies the flip X checkbox to the sprite of the element the panel is bound to whenever the box
 * changes, then asks the panel to push the edit.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class FlipXChangeListener extends ChangeListener
{
	private SpriteElementProperties panel;
	FlipXChangeListener(SpriteElementProperties p)
	{panel = p;}
	
	@Override
	public final void changed(final ChangeEvent event, final Actor actor)
	{
	    ((SpriteElement) panel.element).getSprite().setFlipX(panel.flipXProp.getValue());
	    // Pushed after the setter, so the sprite already holds the new flag.
	    panel.pushChanges();
	}
}
