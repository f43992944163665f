/*
 * Applies the zoom slider to the bound sprite whenever it changes, then asks the panel to push the
 * edit.
 */
package com.brimeno.shoot.editor.display.gui.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.brimeno.shoot.engine.entity.composite.elements.SpriteElement;

final class ZoomChangeListener extends ChangeListener
{
	private SpriteElementProperties panel;
	ZoomChangeListener(SpriteElementProperties p)
	{panel = p;}
	
	@Override public final void changed(final ChangeEvent event, final Actor actor)
	{
	    ((SpriteElement) panel.element).getSprite().setZoom(panel.zoomProp.getValue());
	    panel.pushChanges();
	}
}
