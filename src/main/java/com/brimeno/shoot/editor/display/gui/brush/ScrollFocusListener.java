/*
 * Hover listener on the library scroll pane that clears the stage's scroll focus when the pointer
 * leaves, so scroll input no longer goes to that pane.
 */
package com.brimeno.shoot.editor.display.gui.brush;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.HoverListener;

final class ScrollFocusListener extends HoverListener {


	@Override protected final void onExit() {
		EditorLayout.stage.setScrollFocus(null);
	}
	

	private BrushPanel panel;


	ScrollFocusListener(BrushPanel panel, Actor actor) {
		super(actor);
	}
	
}
