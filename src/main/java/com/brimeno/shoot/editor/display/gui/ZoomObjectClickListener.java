/*
 * Click handler for the status bar's selection button: it frames the selected entity, or else
 * centers the map.
 */
package com.brimeno.shoot.editor.display.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brimeno.shoot.editor.model.EditorController;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.editor.model.EditorView;
import com.brimeno.shoot.engine.entity.Entity;
import com.brimeno.shoot.model.Camera;

final class ZoomObjectClickListener extends ClickListener {
	private StatusBar statusBar;
	
	ZoomObjectClickListener(StatusBar statusBar) {
		this.statusBar = statusBar;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y){
		EditorController controller = EditorController.getInstance();
		Entity selection = EditorController.getInstance().getSelectedEntity();

		// In the default editor state, or with nothing selected, the whole map is centered
		// instead, just as the map button does.
		if (controller.isDefaultState() || selection == null) {
			EditorSession.getInstance().getMap().centerCamera();
		} else {
			// The zoom comes from Camera.fitScale on the entity's width and height, and the view
			// then pans to the entity's position.
			float zoom = Camera.fitScale(selection.getWidth(), selection.getHeight());

			EditorView.getInstance().setZoom(zoom);
			EditorView.getInstance().panTo(selection.getPosition().x, selection.getPosition().y, false);
		}
	}
}
