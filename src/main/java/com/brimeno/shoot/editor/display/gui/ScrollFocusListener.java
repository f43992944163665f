/*
 * Hover listener on the properties scroll pane that clears the stage's scroll focus whenever the
 * pointer leaves it.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class ScrollFocusListener extends HoverListener{
	private PropertiesPanel panel;
	
	ScrollFocusListener(PropertiesPanel panel, Actor actor) {
		super(actor);
	}

	@Override
	protected final void onExit(){
		EditorLayout.stage.setScrollFocus(null);
	}
}
