/*
 * Scene2d input listener on the picker's button bar; when the pointer enters the bar, it tells the
 * center panel through onOverlayEntered.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class HoverListener2 extends InputListener
{
	private EntityPickerTool owner;
	
	HoverListener2(EntityPickerTool owner)
	{
	}
	
	@Override
	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
	{
		EditorLayout.centerPanel.onOverlayEntered();
	}
}
