/*
 * Input listener on the PolygonTool's button strip that tells the editor's center panel, through
 * onOverlayEntered, whenever the pointer enters the strip.
 */
package com.brimeno.shoot.editor.model.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brimeno.shoot.editor.display.gui.EditorLayout;

final class HoverListener extends InputListener {
	private PolygonTool tool;
	
	HoverListener(PolygonTool tool) {
		this.tool = tool;
	}
		
	@Override
	public final void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		EditorLayout.centerPanel.onOverlayEntered();
	}
}
