/*
 * Listener that cancels every event it receives and reports it as handled, so input on the content
 * table does not reach the canvas panel behind it.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class TouchBlocker extends InputListener {
	private EditorPanel panel;
	
	TouchBlocker(EditorPanel panel){
		this.panel = panel;
	}
	
	public final boolean handle(Event event){
		event.cancel();
		return true;
	}
}
