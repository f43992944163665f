/*
 * Forwards a click on a brush button to the editor controller, selecting the tool whose index the
 * button stored when it was built.
 */
package com.brimeno.shoot.editor.display.gui.brush;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.EditorController;

final class BrushClickListener extends ClickListener {


	@Override public final void clicked(InputEvent event, float x, float y) {
		EditorController.getInstance().selectTool(button.index);
	}
	

	private BrushButton button;


	BrushClickListener(BrushButton button) {
		super();
		this.button = button;
	}
	
}
