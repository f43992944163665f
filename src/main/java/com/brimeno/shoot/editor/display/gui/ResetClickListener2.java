/*
 * Click handler for the reset button that PropertiesPanel creates; each click asks the shared
 * EditorController instance to refresh its tool.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.EditorController;

final class ResetClickListener2 extends ClickListener {
	private PropertiesPanel panel;

	ResetClickListener2(PropertiesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y){
		EditorController.getInstance().refreshTool();
	}
}
