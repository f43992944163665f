/*
 * Copies the visibility choice onto the bound sprite element whenever the select box changes, then
 * pushes the edit. The choice decides whether the sprite shows always, only when destroyed, or
 * only when not destroyed.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class VisibilityChangeListener extends ChangeListener
{
	private SpriteElementProperties panel;
	VisibilityChangeListener(SpriteElementProperties p)
	{panel = p;}
	
	@Override public final void changed(final ChangeEvent event, final Actor actor)
	{
	    ((SpriteElement) panel.element).setDestroyableShowType((SpriteElement.DestroyableShowType) panel.visibleProp.getValue());
	    panel.pushChanges();
	}
}
