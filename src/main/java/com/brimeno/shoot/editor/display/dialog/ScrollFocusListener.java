/*
 * In onExit it clears the editor stage's scroll focus, so scroll events stop going to any actor;
 * the share dialog attaches it to its map scroll pane.
 */
package com.brimeno.shoot.editor.display.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.display.gui.HoverListener;

final class ScrollFocusListener extends HoverListener {
	private ShareMapDialog dialog;
	
	ScrollFocusListener(ShareMapDialog dialog, Actor actor) {
		super(actor);
	}

	@Override
	protected final void onExit() {
		EditorLayout.stage.setScrollFocus(null);	
	}
}
