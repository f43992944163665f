/*
 * Click handler that, on each click of its button, asks the shared EditorController instance to
 * remove the currently selected entity from the editor.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.EditorController;

final class BrushClickListener extends ClickListener{
	private PropertiesPanel panel;

	BrushClickListener(PropertiesPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y){
		EditorController.getInstance().removeSelectedEntity();
	}
}
