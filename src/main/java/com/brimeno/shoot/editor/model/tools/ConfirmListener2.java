/*
 * Scene2d change listener for the picker's ok button; any change event on that button calls
 * confirm on the owning EntityPickerTool.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ConfirmListener2 extends ChangeListener
{
	private EntityPickerTool owner;
	
	ConfirmListener2(EntityPickerTool owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor)
	{
		owner.confirm();
	}
}
