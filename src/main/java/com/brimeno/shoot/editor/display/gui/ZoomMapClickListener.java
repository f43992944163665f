/*
 * Click handler for the status bar's map button; each click centers the camera on the current
 * session map, whatever is selected.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.EditorSession;

final class ZoomMapClickListener extends ClickListener {
	private StatusBar statusBar;
	
	ZoomMapClickListener(StatusBar statusBar) {
		this.statusBar = statusBar;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y){
		EditorSession.getInstance().getMap().centerCamera();
	}
}
